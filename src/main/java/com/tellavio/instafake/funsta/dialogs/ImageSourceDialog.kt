/*
 * Asks the user to pick camera or gallery and reports the choice, with its dialog id, to an
 * ImageSourceListener. newInstance stores the id and listener, the layout comes from the
 * BaseDialogFragment constructor, and onViewCreated wires both containers to onClick.
 */
package com.tellavio.instafake.funsta.dialogs

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tellavio.instafake.funsta.R

class ImageSourceDialog : BaseDialogFragment(2131558499), View.OnClickListener {

    enum class ImageSource {
        OPTION_CAMERA, OPTION_GALLERY
    }

    interface ImageSourceListener {
        fun onOptionSelected(dialogId: Int, source: ImageSource)
    }

    private var listener: ImageSourceListener? = null

    private fun bindClickListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.clCameraContainer).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.clGalleryContainer).setOnClickListener(this)
    }

    /**
     * Stores the creation arguments before the dialog is shown. With a null listener, either tap
     * still closes the dialog.
     */
    private fun configure(id: Int, listener: ImageSourceListener?) {
        dialogId = id
        this.listener = listener
        fullscreen = false
    }

    /* View.OnClickListener */
    override fun onClick(v: View) {
        // Either option reports the dialog id, so one listener can tell several dialogs apart. A
        // listener exception is printed and the dialog still dismisses.
        when (v.id) {
            R.id.clCameraContainer -> {
                try {
                    listener?.onOptionSelected(dialogId, ImageSource.OPTION_CAMERA)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
            R.id.clGalleryContainer -> {
                try {
                    listener?.onOptionSelected(dialogId, ImageSource.OPTION_GALLERY)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(id: Int, listener: ImageSourceListener?): ImageSourceDialog {
            val dialog = ImageSourceDialog()
            dialog.configure(id, listener)
            return dialog
        }
    }
}
