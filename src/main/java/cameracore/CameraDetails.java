package cameracore;

import androidx.lifecycle.z_2;

/** A camera's id and the data that holds its state. */
public final class CameraDetails {
    public final String id;
    public final z_2 stateData;

    public CameraDetails(String id, z_2 stateData) {
        this.id = id;
        this.stateData = stateData;
    }

    public String getId() {
        return id;
    }

    public z_2 getStateData() {
        return stateData;
    }
}
