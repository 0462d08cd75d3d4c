/*
 * Builds the dialog behind dialog fragments: a title-less Dialog with a transparent background
 * that fills the screen and can be made fullscreen. It also wraps show and dismiss so their
 * exceptions are printed, not thrown. Subclasses must set fullscreen (directly or through
 * fullScreen) before the dialog is created, because onCreateDialog reads it only then. onCreate
 * retains the instance, so fields set by factory methods before showing survive activity
 * recreation.
 */
package com.tellavio.instafake.funsta.dialogs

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

open class BaseDialogFragment : DialogFragment {


    constructor() : super() {

    }


    /**
     * Caller-chosen identifier; GroupMemberDialog passes it back to its listener so one listener
     * can tell several dialogs apart.
     */
    var dialogId: Int = 0
    /**
     * True if this fragment is to be show in fullscreen
     */
    protected var fullscreen = true

    /** The rate prompt's rating (app.rate.RateDialogFragment) and its name for [fullscreen]. */
    var rating: Int = 0
        protected set
    /**
     * Reads and writes the same backing field as fullscreen, so either name changes the same flag.
     */
    protected var fullScreen: Boolean
        get() = fullscreen
        set(value) { fullscreen = value }

    constructor(i: Int) : super(i) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps fields assigned before show, such as dialogId and subclass
        // listeners, across configuration changes, since none of them are stored in arguments.
        retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mainParent = RelativeLayout(activity)
        mainParent.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(mainParent)
        // Window setup runs only when the dialog has a window; a transparent background lets the
        // inflated layout's own background show, and MATCH_PARENT on both axes stretches the
        // window across the screen.
        if(dialog.window!=null) {

            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )

            // FLAG_FULLSCREEN hides the status bar while the dialog shows; subclasses that clear
            // fullscreen before creation keep the status bar.
            if (fullscreen) {
                dialog.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
        return dialog
    }

    public override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Stays 0 if super.show throws, so callers get 0 rather than a back stack entry id.
        var result = 0
        try {
            result = super.show(transaction, tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
