/*
 * Gives an Activity the views of the edit-profile screen as extension properties: the picture and
 * its delete button, the online and verified checkboxes, and text fields for name, user name, bio
 * and the three counts. Each read runs findViewById again.
 */
package kotlinx.android.synthetic.main.activity_new_edit_profile

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.TextInputEditTextNoAutofill

val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)
val Activity.rlImageContainer: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlImageContainer)
/**
 * Typed as CircleImageView here but as ImageView in the call package, so the imported package
 * decides which members are reachable.
 */
val Activity.civProfilePic: CircleImageView get() = findViewById<CircleImageView>(R.id.civProfilePic)
val Activity.ivDeleteProfilePic: ImageView get() = findViewById<ImageView>(R.id.ivDeleteProfilePic)
val Activity.ivDone: ImageView get() = findViewById<ImageView>(R.id.ivDone)
val Activity.rlSettingsContainer: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlSettingsContainer)
val Activity.onlineIndicator: View get() = findViewById<View>(R.id.onlineIndicator)
val Activity.cbOnline: CheckBox get() = findViewById<CheckBox>(R.id.cbOnline)
val Activity.cbVerified: CheckBox get() = findViewById<CheckBox>(R.id.cbVerified)
/**
 * etName and etUserName are TextInputEditTextNoAutofill here but EditText in the add-bot-user
 * package; importing both packages makes the names ambiguous.
 */
val Activity.etName: TextInputEditTextNoAutofill get() = findViewById<TextInputEditTextNoAutofill>(R.id.etName)
val Activity.etUserName: TextInputEditTextNoAutofill get() = findViewById<TextInputEditTextNoAutofill>(R.id.etUserName)
val Activity.etBio: TextInputEditTextNoAutofill get() = findViewById<TextInputEditTextNoAutofill>(R.id.etBio)
/**
 * Each count has both an edit field (et...) and a text view (tv...) with separate ids, so writing
 * to one does not update the other.
 */
val Activity.etPostCount: TextInputEditTextNoAutofill get() = findViewById<TextInputEditTextNoAutofill>(R.id.etPostCount)
val Activity.etFollowersCount: TextInputEditTextNoAutofill get() = findViewById<TextInputEditTextNoAutofill>(R.id.etFollowersCount)
val Activity.etFollowingCount: TextInputEditTextNoAutofill get() = findViewById<TextInputEditTextNoAutofill>(R.id.etFollowingCount)
val Activity.tvPostCount: TextView get() = findViewById<TextView>(R.id.tvPostCount)
val Activity.tvFollowersCount: TextView get() = findViewById<TextView>(R.id.tvFollowersCount)
val Activity.tvFollowingCount: TextView get() = findViewById<TextView>(R.id.tvFollowingCount)
