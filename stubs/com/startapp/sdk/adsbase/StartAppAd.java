// Stand-in for the StartApp (Start.io) ad SDK (not served): an interstitial that is never ready;
// loadAd reports onFailedToReceiveAd and showAd reports adNotDisplayed.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Bundle;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd {
    private static final String NO_FILL = "StartApp SDK stand-in: no ads";

    public StartAppAd(Context context) {
    }

    public static void disableAutoInterstitial() {
    }

    public static void disableSplash() {
    }

    public boolean isReady() {
        return false;
    }

    public boolean loadAd(AdEventListener listener) {
        if (listener != null) {
            listener.onFailedToReceiveAd(new Ad(NO_FILL));
        }
        return false;
    }

    public boolean showAd(AdDisplayListener listener) {
        if (listener != null) {
            listener.adNotDisplayed(new Ad(NO_FILL));
        }
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
