/*
 * Material text input field that reports an autofill type of none, so the platform autofill
 * framework treats it as not fillable.
 */
package com.tellavio.instafake.funsta.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputEditText

class TextInputEditTextNoAutofill constructor(
    context: Context,
    attributeSet: AttributeSet?
) : TextInputEditText(context, attributeSet) {

    override fun getAutofillType(): Int {
        return View.AUTOFILL_TYPE_NONE
    }
}
