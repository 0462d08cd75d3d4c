// Stand-in for the StartApp (Start.io) banner view (not served): an empty view that never
// loads an ad.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
    }

    public void clear() {
        removeAllViews();
    }
}
