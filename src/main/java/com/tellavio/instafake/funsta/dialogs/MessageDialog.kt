/*
 * Shows a one-button message with feature text from string resources, and reports result code 201
 * to a ResultListener when the button is tapped. newInstance stores the id, button text and
 * listener; onViewCreated then fills the views and wires the button.
 */
package com.tellavio.instafake.funsta.dialogs

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellavio.instafake.funsta.R

class MessageDialog : BaseDialogFragment(), View.OnClickListener {

    interface ResultListener {
        fun onDialogResult(dialogId: Int, result: Int)
    }

    private var listener: ResultListener? = null
    private var message: String? = null

    private fun bindViews() {
        // A null or empty message keeps the button text from the layout.
        if (!TextUtils.isEmpty(message)) {
            requireView().findViewById<TextView>(R.id.tvPositive).text = message
        }
        requireView().findViewById<TextView>(R.id.tvPositive).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvNewFeatures).text = getString(2131952111)
        requireView().findViewById<TextView>(R.id.tvProFeatures).text = getString(2131952201)
        // The pro-features label and text become visible only when that string resource is
        // non-empty; otherwise their layout visibility stands.
        if (!TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tvProFeatures).text)) {
            requireView().findViewById<TextView>(R.id.tvProFeaturesLabel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvProFeatures).visibility = View.VISIBLE
        }
    }

    private fun configure(id: Int, message: String?, listener: ResultListener?) {
        dialogId = id
        this.message = message
        this.listener = listener
        fullscreen = false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvPositive -> {
                try {
                    // The result is reported with dialogId. A listener exception is printed and
                    // the dialog still closes.
                    listener?.onDialogResult(dialogId, 201)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558500, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(id: Int, message: String?, listener: ResultListener?): MessageDialog {
            val dialog = MessageDialog()
            dialog.configure(id, message, listener)
            return dialog
        }
    }
}
