/*
 * Edit dialog with one text field. The caller supplies a title, initial text, hint, whether empty
 * input is allowed, and a listener; OK sends the typed text plus an optional payload back under
 * the dialog id. Cancel always hides the keyboard, reports onCancelled and closes. OK closes only
 * when submit accepts the input.
 */
package com.tellavio.instafake.funsta.dialogs

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.common.AppUtils
import app.common.Logger
import com.tellavio.instafake.funsta.R

class TextInputDialog : BaseDialogFragment(), View.OnClickListener {

    interface TextEditListener {
        fun onTextSubmitted(dialogId: Int, text: String, payload: Any?)
        fun onCancelled(dialogId: Int)
    }

    private var title: String? = null
    private var text: String? = null
    private var hint: String? = null
    private var allowEmpty = false
    private var listener: TextEditListener? = null
    /**
     * Opaque value set through setPayload and returned unchanged with the submitted text; it stays
     * null unless set.
     */
    private var payload: Any? = null

    private fun bindViews() {
        // Title and initial text are applied only when non-empty; otherwise the layout's own
        // values stay.
        if (!TextUtils.isEmpty(title)) {
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
        }
        requireView().findViewById<TextView>(R.id.tvOk).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
        if (!TextUtils.isEmpty(text)) {
            requireView().findViewById<EditText>(R.id.etAppName).append(text)
        }
    }

    private fun configure(id: Int, title: String?, text: String?, hint: String?, allowEmpty: Boolean, listener: TextEditListener?) {
        dialogId = id
        this.title = title
        this.text = text
        this.hint = hint
        this.allowEmpty = allowEmpty
        this.listener = listener
        fullscreen = false
    }

    private fun submit(): Boolean {
        // Input passes when allowEmpty is set or the field holds at least one character, so
        // whitespace-only input counts as non-empty.
        if (allowEmpty || !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etAppName).text)) {
            listener?.onTextSubmitted(dialogId, requireView().findViewById<EditText>(R.id.etAppName).text.toString(), payload)
            return true
        }
        // Rejected input shows a toast and returns false, so onClick leaves the dialog open.
        Logger.showToast(activity, "Field cannot be empty")
        return false
    }

    /**
     * Can be called any time before OK is tapped, since the value is read only in submit.
     */
    fun setPayload(data: Any?) {
        payload = data
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvOk -> {
                try {
                    // Rejected input neither hides the keyboard nor dismisses the dialog. An
                    // exception here is printed and also leaves the dialog open.
                    if (submit()) {
                        AppUtils.hideKeyboard(activity, requireView().findViewById<EditText>(R.id.etAppName))
                        dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.tvCancel -> {
                try {
                    AppUtils.hideKeyboard(activity, requireView().findViewById<EditText>(R.id.etAppName))
                    listener?.onCancelled(dialogId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558503, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        try {
            // A null hint clears any hint set in the layout.
            requireView().findViewById<EditText>(R.id.etAppName).hint = hint
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes non-null arguments, though configure accepts null for each of them.
         */
        fun create(id: Int, title: String, text: String, hint: String, allowEmpty: Boolean, textEditedListener: TextEditListener): TextInputDialog {
            val dialog = TextInputDialog()
            dialog.configure(id, title, text, hint, allowEmpty, textEditedListener)
            return dialog
        }
    }
}
