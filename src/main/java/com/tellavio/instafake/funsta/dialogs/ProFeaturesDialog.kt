/*
 * A two-button dialog on BaseDialogFragment that shows a features text and reports which button
 * was pressed. create stores the dialog id, the showFeatures flag and the listener before the
 * dialog is shown. onViewCreated wires both buttons and fills tvProFeatures from two string
 * resources. The positive button reports 201 and then hands a fixed package name to
 * AppInstallHelper.openPlayStore. The negative button reports 202. Both buttons dismiss the
 * dialog.
 */
package com.tellavio.instafake.funsta.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.AppInstallHelper
import com.tellavio.instafake.funsta.R

class ProFeaturesDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Defaults to true. When false, setupViews hides the message and the features label, but
     * tvProFeatures still gets its text.
     */
    private var showFeatures = true
    private var listener: ResultListener? = null


    companion object {

        fun create(dialogId: Int, showFeatures: Boolean, listener: ResultListener?): ProFeaturesDialog {

            val dialog = ProFeaturesDialog()

            dialog.configure(

                dialogId,
                showFeatures,
                listener
            )

            return dialog
        }
    }

    /**
     * Inside with(requireView()), findViewById resolves on the root view, while getString resolves
     * on the fragment. The click listener must be written as this@ProFeaturesDialog because a
     * plain this here is the view.
     */
    private fun setupViews() {

        with(this.requireView()) {

            findViewById<TextView>(R.id.tvPositive).setOnClickListener(this@ProFeaturesDialog)
            findViewById<TextView>(R.id.tvNegative).setOnClickListener(this@ProFeaturesDialog)

            val info1 = getString(2131952195)
            val info2 = getString(2131952196)

            // The two strings are joined as they are; the first ends with its line break.
            val features: String = info1 + info2

            findViewById<TextView>(R.id.tvProFeatures).text = features

            if (!showFeatures) {

                findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
                findViewById<TextView>(R.id.tvProFeaturesLabel).visibility = View.GONE

            }
        }
    }

    /**
     * Called only from create; dialogId and fullscreen are inherited from BaseDialogFragment.
     */
    private fun configure(dialogId: Int, showFeatures: Boolean, listener: ResultListener?) {

        this.dialogId = dialogId
        this.showFeatures = showFeatures
        this.listener = listener

        this.fullscreen = false
    }

    override fun onClick(v: View) {

        when (v.id) {

            R.id.tvPositive -> {

                // A listener exception is printed and swallowed, so the AppInstallHelper call and
                // dismiss still run.
                try {

                    this.listener?.onButtonClicked(this.dialogId, 201)
                } catch (e: Exception) {

                    e.printStackTrace()

                }

                // Runs after the listener and before dismiss, while the fragment still holds its
                // context.
                AppInstallHelper.openPlayStore(context, "com.tellavio.instafake.funsta.pro")

                this.dismiss()
            }

            R.id.tvNegative -> {

                // Same guard as the positive branch, so a failing listener cannot keep the dialog
                // open.
                try {

                    this.listener?.onButtonClicked(this.dialogId, 202)
                } catch (e: Exception) {

                    e.printStackTrace()

                }

                this.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.setupViews()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(2131558507, container, false)
    }

    /**
     * buttonCode is 201 for the positive button and 202 for the negative. dialogId lets one
     * listener tell several dialogs apart.
     */
    interface ResultListener {
        fun onButtonClicked(dialogId: Int, buttonCode: Int)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
