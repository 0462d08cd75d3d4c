/*
 * Gives an Activity the views of the add-bot-comments screen as extension properties; each read
 * calls findViewById again, so the activity must already show a layout holding these ids.
 */
package kotlinx.android.synthetic.main.activity_add_bot_comments

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.tellavio.instafake.funsta.R

val Activity.etComment: EditText get() = findViewById<EditText>(R.id.etComment)
val Activity.rbLiveComment: RadioButton get() = findViewById<RadioButton>(R.id.rbLiveComment)
val Activity.ivToolbarIcon1: ImageView get() = findViewById<ImageView>(R.id.ivToolbarIcon1)
val Activity.tvSave: TextView get() = findViewById<TextView>(R.id.tvSave)
