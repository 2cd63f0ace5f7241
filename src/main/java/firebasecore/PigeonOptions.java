/*
 * Plain holder for a Firebase app's option strings. Every field is public and mutable, and each
 * stays null until the caller sets it.
 */
package firebasecore;

/** The options of a Firebase app as the Dart side gives them. */
public final class PigeonOptions {
    public String apiKey;
    public String appId;
    public String messagingSenderId;
    public String projectId;
    public String authDomain;
    public String databaseUrl;
    public String storageBucket;
    public String trackingId;
}
