// Stand-in for the Unity LevelPlay mediation SDK (not served): info about a shown ad (never
// created, as no ad is shown).
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adUnitId;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
