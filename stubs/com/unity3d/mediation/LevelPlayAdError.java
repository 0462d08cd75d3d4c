// Stand-in for the Unity LevelPlay mediation SDK (not served): a load/display error.
package com.unity3d.mediation;

public class LevelPlayAdError {
    private final String adUnitId;
    private final String errorMessage;

    public LevelPlayAdError(String adUnitId, String errorMessage) {
        this.adUnitId = adUnitId;
        this.errorMessage = errorMessage;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
