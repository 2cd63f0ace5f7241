/*
 * Pairs a camera's id string with the LiveData holding its state; both are fixed at construction
 * and returned as they are by the getters.
 */
package cameracore;

import androidx.lifecycle.LiveData;

/** A camera's id and the data that holds its state. */
public final class CameraDetails {
    public final String id;
    public final LiveData stateData;

    public CameraDetails(String id, LiveData stateData) {
        this.id = id;
        this.stateData = stateData;
    }

    public String getId() {
        return id;
    }

    public LiveData getStateData() {
        return stateData;
    }
}
