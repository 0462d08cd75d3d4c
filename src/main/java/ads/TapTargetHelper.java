/*
 * A single shared helper over TapTargetView. Every public show method ends in the private show,
 * which sets the cancelable, tint, transparency and radius options on a TapTarget. show then
 * passes TapTargetView's callbacks on to an OnTargetListener. The other public methods, except
 * showForRect, forward to the nine-argument showTarget, which builds the target from the view
 * itself; showForRect builds it from the view's screen rectangle. The visible flag is plain state
 * on the shared instance: several setters write it, isVisible reads it, and the show path never
 * checks it.
 */
package ads;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

/**
 * Tutorial spotlights over TapTargetView: a circle around a view (or its bounds) with a title and
 * description. The booleans of every show call are cancelable, tintTarget and transparentTarget.
 * Written in Java so that listeners may take the view as View or View?.
 */
public class TapTargetHelper {

    /** Callbacks of a shown target; the target is dismissed before they run. */
    public interface OnTargetListener {
        void onTargetClick(View view);

        void onTargetLongClick(View view);

        void onTargetCancel(View view);

        void onOuterCircleClick(View view);
    }

    /**
     * Passed to targetRadius by the eight-argument showTarget and by showForRect.
     */
    private static final int DEFAULT_RADIUS = 44;

    /**
     * Created when the class loads, so getInstance, get and create all return this same object and
     * never make a new one.
     */
    public static final TapTargetHelper instance = new TapTargetHelper();

    /** Whether the current screen still wants its tutorial target (its list is empty). */
    private boolean visible = true;

    public static TapTargetHelper getInstance() {
        return instance;
    }

    public static TapTargetHelper get() {
        return instance;
    }

    public static TapTargetHelper create() {
        return instance;
    }

    /**
     * Returns without showing anything when the activity or the view is null; the title and
     * description are passed on as given.
     */
    public void showTarget(Activity activity, View target, CharSequence title, CharSequence description,
                           boolean cancelable, boolean tintTarget, boolean transparentTarget, int radius,
                           OnTargetListener listener) {
        if (activity == null || target == null) return;
        show(activity, target, TapTarget.forView(target, title, description), cancelable, tintTarget,
                transparentTarget, radius, listener);
    }

    /**
     * Same as the nine-argument form, with DEFAULT_RADIUS (44).
     */
    public void showTarget(Activity activity, View target, CharSequence title, CharSequence description,
                           boolean cancelable, boolean tintTarget, boolean transparentTarget,
                           OnTargetListener listener) {
        showTarget(activity, target, title, description, cancelable, tintTarget, transparentTarget,
                DEFAULT_RADIUS, listener);
    }

    /**
     * Forwards unchanged to showTarget; showPrompt, showHint and showForView below do the same.
     */
    public void show(Activity activity, View target, CharSequence title, CharSequence description,
                     boolean cancelable, boolean tintTarget, boolean transparentTarget, int radius,
                     OnTargetListener listener) {
        showTarget(activity, target, title, description, cancelable, tintTarget, transparentTarget, radius, listener);
    }

    public void showPrompt(Activity activity, View target, CharSequence title, CharSequence description,
                           boolean cancelable, boolean tintTarget, boolean transparentTarget, int radius,
                           OnTargetListener listener) {
        showTarget(activity, target, title, description, cancelable, tintTarget, transparentTarget, radius, listener);
    }

    public void showHint(Activity activity, View target, CharSequence title, CharSequence description,
                         boolean cancelable, boolean tintTarget, boolean transparentTarget, int radius,
                         OnTargetListener listener) {
        showTarget(activity, target, title, description, cancelable, tintTarget, transparentTarget, radius, listener);
    }

    public void showForView(Activity activity, View target, CharSequence title, CharSequence description,
                            boolean cancelable, boolean tintTarget, boolean transparentTarget, int radius,
                            OnTargetListener listener) {
        showTarget(activity, target, title, description, cancelable, tintTarget, transparentTarget, radius, listener);
    }

    /** Spotlights the on-screen bounds of a view rather than the view itself. */
    public void showForRect(Activity activity, View target, CharSequence title, CharSequence description,
                            boolean cancelable, boolean tintTarget, boolean transparentTarget,
                            OnTargetListener listener) {
        if (activity == null || target == null) return;
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        // getLocationOnScreen puts x at index 0 and y at index 1, in screen pixels. Example: a
        // 100×40 view at (30, 200) gives the rect (30, 200, 130, 240).
        Rect bounds = new Rect(location[0], location[1],
                location[0] + target.getWidth(), location[1] + target.getHeight());
        // The bounds are taken once, at this call, so the spotlight stays there even if the view
        // moves; the view is still passed so listeners receive it.
        show(activity, target, TapTarget.forBounds(bounds, title, description), cancelable, tintTarget,
                transparentTarget, DEFAULT_RADIUS, listener);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * setVisible, setEnabled, setFabVisible and setTargetVisible all write the same flag, so the
     * last call of any of them wins.
     */
    public void setEnabled(boolean enabled) {
        this.visible = enabled;
    }

    public void setFabVisible(boolean fabVisible) {
        this.visible = fabVisible;
    }

    public void setTargetVisible(boolean targetVisible) {
        this.visible = targetVisible;
    }

    /** Listeners are handed the spotlit view, so they can tell their targets apart. */
    private void show(Activity activity, final View target, TapTarget tapTarget, boolean cancelable, boolean tintTarget,
                      boolean transparentTarget, int radius, final OnTargetListener listener) {
        // The builder calls change and return the same TapTarget, so these options are in place
        // before showFor uses it.
        tapTarget.cancelable(cancelable)
                .tintTarget(tintTarget)
                .transparentTarget(transparentTarget)
                .targetRadius(radius);
        TapTargetView.showFor(activity, tapTarget, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                // The library's default target-click handler dismisses the spotlight; the caller's
                // listener runs after that.
                super.onTargetClick(view);
                if (listener != null) listener.onTargetClick(target);
            }

            @Override
            public void onTargetLongClick(TapTargetView view) {
                // Dismissed here directly, marked as a tap on the target, before the listener
                // runs.
                view.dismiss(true);
                if (listener != null) listener.onTargetLongClick(target);
            }

            @Override
            public void onTargetCancel(TapTargetView view) {
                // The library's default cancel handler dismisses the spotlight as not tapped,
                // before the listener runs.
                super.onTargetCancel(view);
                if (listener != null) listener.onTargetCancel(target);
            }

            @Override
            public void onOuterCircleClick(TapTargetView view) {
                super.onOuterCircleClick(view);
                if (listener != null) listener.onOuterCircleClick(target);
            }
        });
    }
}
