/*
 * Gives an Activity the views of the add-comments screen as extension properties, each looked up
 * with findViewById on every read. Several text fields use TextInputEditTextNoAutofill rather than
 * a plain EditText, so their declared types differ from same-named properties elsewhere.
 */
package kotlinx.android.synthetic.main.activity_add_comments

import android.app.Activity
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.TextInputEditTextNoAutofill

/**
 * The add-bot-comments package also declares etComment, but typed as EditText; a file importing
 * both gets an ambiguous name.
 */
val Activity.etComment: TextInputEditTextNoAutofill get() = findViewById<TextInputEditTextNoAutofill>(R.id.etComment)
val Activity.civContactImage: CircleImageView get() = findViewById<CircleImageView>(R.id.civContactImage)
val Activity.tvContactName: TextView get() = findViewById<TextView>(R.id.tvContactName)
val Activity.rlSelectContact: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlSelectContact)
val Activity.tvSave: TextView get() = findViewById<TextView>(R.id.tvSave)
val Activity.ivDelete: AppCompatImageView get() = findViewById<AppCompatImageView>(R.id.ivDelete)
/**
 * tvTitle is declared the same way in several screen packages; only the one that is imported is in
 * use.
 */
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)
val Activity.cbYouLiked: CheckBox get() = findViewById<CheckBox>(R.id.cbYouLiked)
val Activity.etLikesCount: TextInputEditTextNoAutofill get() = findViewById<TextInputEditTextNoAutofill>(R.id.etLikesCount)
val Activity.etDate: TextInputEditTextNoAutofill get() = findViewById<TextInputEditTextNoAutofill>(R.id.etDate)
val Activity.etTime: TextInputEditTextNoAutofill get() = findViewById<TextInputEditTextNoAutofill>(R.id.etTime)
