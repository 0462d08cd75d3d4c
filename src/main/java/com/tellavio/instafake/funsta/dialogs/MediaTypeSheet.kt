/*
 * A bottom sheet that asks for image or video and reports the choice as a ReelType. onViewCreated
 * makes the sheet the click handler for the option views and turns off dragging. onClick maps each
 * id to an action, and every option dismisses the sheet, after the callback where there is one.
 */
package com.tellavio.instafake.funsta.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ReelsEntity.ReelType

/**
 * The listener is a constructor argument with a default. A copy that the framework re-creates
 * through the generated no-argument constructor therefore gets null, and its options only dismiss.
 */
class MediaTypeSheet(private val  listener: MediaTypeListener? = null) : BottomSheetDialogFragment(), View.OnClickListener {

    companion object {

        fun newInstance(optionSelectedListener: MediaTypeListener): MediaTypeSheet {

            val dialog = MediaTypeSheet(

                optionSelectedListener
            )

            return dialog
        }
    }

    private fun setupClickListeners() {

        requireView().findViewById<ConstraintLayout>(R.id.clImagePostContainer).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.clVideoPostContainer).setOnClickListener(this)
        // Uses a safe call, so a layout without clCloseContainer simply has no close view.
        requireView().findViewById<View>(R.id.clCloseContainer)?.setOnClickListener(this)
    }

    interface MediaTypeListener {

        fun onOptionSelected(
            type: ReelType,
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()

        // The behavior exists only when the dialog is a BottomSheetDialog. With dragging off, the
        // sheet cannot be dragged down to close.
        val behavior = (dialog as? BottomSheetDialog)?.behavior
        behavior?.isDraggable = false

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(2131558508, container, false)
    }

    override fun onClick(view: View?) {

        when (view?.id) {

            R.id.clCloseContainer -> {

                this.dismiss()
            }

            R.id.clImagePostContainer -> {

                // The callback comes before dismiss, so the listener gets the choice while the
                // sheet is still attached.
                listener?.onOptionSelected(ReelType.IMAGE)
                this.dismiss()
            }

            R.id.clVideoPostContainer -> {

                listener?.onOptionSelected(ReelType.VIDEO)
                this.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
