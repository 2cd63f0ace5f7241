/*
 * Carries the values returned for an initialized app; authDomain is null when no domain was
 * recorded for the name.
 */
package firebasecore;

import firebase.AppOptions;

/** What an app's initialization gives back: its name, its options and the auth domain recorded for the name. */
public final class InitializeResponse {
    public final String name;
    public final AppOptions options;
    public final String authDomain;

    public InitializeResponse(String name, AppOptions options, String authDomain) {
        this.name = name;
        this.options = options;
        this.authDomain = authDomain;
    }
}
