/*
 * Gives an Activity the fields and buttons of the add-bot-user screen as extension properties.
 * Nothing is cached: every read searches the activity's current content with findViewById, so
 * reads work only after the activity has set a layout with these ids.
 */
package kotlinx.android.synthetic.main.activity_add_bot_user

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tellavio.instafake.funsta.R

val Activity.etUserName: EditText get() = findViewById<EditText>(R.id.etUserName)
val Activity.etName: EditText get() = findViewById<EditText>(R.id.etName)
val Activity.etFollowers: EditText get() = findViewById<EditText>(R.id.etFollowers)
val Activity.etFollowing: EditText get() = findViewById<EditText>(R.id.etFollowing)
val Activity.ivProfilePic: ImageView get() = findViewById<ImageView>(R.id.ivProfilePic)
/**
 * ivToolbarIcon1 and tvSave are also declared in other synthetic packages; the import decides
 * which one a screen uses, and importing two of them in one file clashes.
 */
val Activity.ivToolbarIcon1: ImageView get() = findViewById<ImageView>(R.id.ivToolbarIcon1)
val Activity.ivRandomFollowers: ImageView get() = findViewById<ImageView>(R.id.ivRandomFollowers)
val Activity.ivRandomFollowing: ImageView get() = findViewById<ImageView>(R.id.ivRandomFollowing)
val Activity.ivResetFollowers: ImageView get() = findViewById<ImageView>(R.id.ivResetFollowers)
val Activity.ivResetFollowing: ImageView get() = findViewById<ImageView>(R.id.ivResetFollowing)
val Activity.tvSave: TextView get() = findViewById<TextView>(R.id.tvSave)
