/*
 * Shows a message dialog with a title, a body, an optional icon and up to three buttons.
 * newInstance sets the title, text, icon and listener. The three button labels are public
 * properties that the caller sets after creating the dialog, because bindContent reads them only
 * once, in onViewCreated. Each button with a non-empty label is shown and wired; a click reports
 * that button's code to the listener and then dismisses the dialog.
 */
package com.tellavio.instafake.funsta.dialogs

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tellavio.instafake.funsta.R
import app.common.ContactMenuHelper

class MessageDialog2 : BaseDialogFragment(R.layout.dialog_message), View.OnClickListener {
    /**
     * May be null, in which case every visible button only dismisses the dialog.
     */
    private var listener: ButtonListener? = null
    private var title: String? = null
    private var text: String? = null
    /**
     * When null, the icon view is left as the layout defines it and no tint is applied.
     */
    private var iconRes: Int? = null
    /**
     * The labels are read only in bindContent, so setting them after the view is created does not
     * change the buttons.
     */
    var positiveText: String? = null
    var negativeText: String? = null
    var neutralText: String? = null

    interface ButtonListener {
        fun onButtonClicked(dialogId: Int, which: Int)
    }

    private fun bindContent() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<TextView>(R.id.tvMessage).text = text
        // The icon's nullability is tested before the !! unwrap, so a null icon never reaches
        // setImageResource.
        if (iconRes != null) {
            val iconView = requireView().findViewById<ImageView>(R.id.ivIcon)
            iconView.setImageResource(iconRes!!)
            ContactMenuHelper.setImageTint(iconView, -1)
        }

        // A null or empty label leaves the button at its layout visibility and without a click
        // listener, so that button never reaches onClick.
        if (!TextUtils.isEmpty(positiveText)) {
            requireView().findViewById<TextView>(R.id.tvPositive).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvPositive).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvPositive).text = positiveText
        }

        if (!TextUtils.isEmpty(negativeText)) {
            requireView().findViewById<TextView>(R.id.tvNegative).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNegative).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvNegative).text = negativeText
        }

        if (!TextUtils.isEmpty(neutralText)) {
            requireView().findViewById<TextView>(R.id.tvNeutral).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNeutral).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvNeutral).text = neutralText
        }
    }

    /**
     * Called only by newInstance, before the dialog is shown. It also clears the base class's
     * fullscreen flag.
     */
    private fun initDialog(
        dialogId: Int,
        title: String,
        text: String,
        iconRes: Int?,
        listener: ButtonListener?
    ) {
        this.dialogId = dialogId
        this.title = title
        this.text = text
        this.iconRes = iconRes
        this.listener = listener
        fullscreen = false
    }

    // Button codes passed to the listener: 201 positive, 202 negative, 203 neutral
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvPositive -> {
                // An exception from the listener is only printed, so dismiss still runs.
                try {
                    listener?.onButtonClicked(dialogId, 201)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }

            R.id.tvNeutral -> {
                try {
                    listener?.onButtonClicked(dialogId, 203)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }

            R.id.tvNegative -> {
                try {
                    listener?.onButtonClicked(dialogId, 202)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
        }
    }

    /**
     * Binding happens here because requireView is only valid once the layout exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    companion object FACTORY {
        /**
         * Title and text must be non-null. The icon and the listener are optional.
         */
        fun newInstance(
            dialogId: Int,
            title: String,
            text: String,
            iconRes: Int?,
            listener: ButtonListener?
        ): MessageDialog2 {
            val dialog = MessageDialog2()
            dialog.initDialog(dialogId, title, text, iconRes, listener)
            return dialog
        }
    }
}
