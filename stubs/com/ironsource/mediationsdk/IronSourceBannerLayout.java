// Stand-in for the ironSource mediation SDK (not served): an empty banner container.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener bannerListener;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public ISBannerSize getSize() {
        return size;
    }

    public BannerListener getBannerListener() {
        return bannerListener;
    }

    /**
     * The listener is only stored and is never called in this stub, whereas ironSource's layout
     * reports load results, clicks and screen events to it.
     */
    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }
}
