// Stand-in for the Unity LevelPlay mediation SDK (not served): an empty banner view whose load
// always reports onAdLoadFailed.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Fails inside this call; the real view fetches an ad and calls the listener later.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, "LevelPlay SDK stand-in: no ads"));
        }
    }

    public void pauseAutoRefresh() {
    }

    public void resumeAutoRefresh() {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
