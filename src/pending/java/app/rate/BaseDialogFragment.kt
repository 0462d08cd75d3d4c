/*
 * Base class for dialog fragments. It builds a dialog window with no title, a transparent
 * background and match-parent size, and it wraps show and dismiss so their exceptions are printed
 * instead of thrown. Subclasses set rating and fullScreen through the protected setters before the
 * dialog is created. fullScreen decides whether onCreateDialog adds the fullscreen window flag.
 */
package app.rate

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

open class BaseDialogFragment : DialogFragment() {

    var rating: Int = 0
        protected set

    var fullScreen = true
        protected set

    /**
     * Exceptions from dismissing are printed and dropped, so click handlers that call dismiss
     * don't crash here.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so fields set before showing, such as
        // those from RateDialogFragment.create, are kept.
        retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = RelativeLayout(activity)
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val context = context
        // Without a context no custom dialog can be built, so the default DialogFragment dialog is
        // returned.
        if (context != null) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(root)
            if (dialog.window != null) {
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                if (fullScreen) {
                    dialog.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                }
            }
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Stays 0 when super.show throws, so callers get 0 instead of an exception.
        var transactionId = 0
        try {
            transactionId = super.show(transaction, tag)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return transactionId
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object BaseDialogHelper {

    }

}
