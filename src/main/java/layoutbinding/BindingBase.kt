package layoutbinding

import android.view.View

/**
 * A screen's layout binding: the inflated layout and the views the screen uses, found once.
 * BindingActivity inflates one with createBinding() and shows its root.
 */
interface BindingBase {
    fun getRoot(): View
}
