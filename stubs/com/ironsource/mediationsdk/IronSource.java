// Stand-in for the ironSource mediation SDK (not served): banners load with onBannerAdLoadFailed
// and the interstitial is never ready, so no ad is ever shown.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;

public final class IronSource {
    private IronSource() {}

    public static void init(Context context, String appKey) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * Reports the failure at once, inside this call; the real SDK loads over the network and calls
     * the listener later.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner != null && banner.getBannerListener() != null) {
            banner.getBannerListener().onBannerAdLoadFailed(
                    new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "ironSource SDK stand-in: no ads"));
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.setBannerListener(null);
            banner.removeAllViews();
        }
    }

    public static void loadInterstitial() {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }
}
