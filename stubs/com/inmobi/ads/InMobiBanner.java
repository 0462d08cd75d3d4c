// Stand-in for the InMobi ads SDK (not used from Maven here): an empty banner view whose load
// always reports onAdFetchFailed.
package com.inmobi.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends FrameLayout {
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        if (listener != null) {
            listener.onAdFetchFailed(this, new InMobiAdRequestStatus(
                    InMobiAdRequestStatus.StatusCode.NO_FILL, "InMobi SDK stand-in: no ads"));
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
