/*
 * Gives an Activity the views of the info screen as extension properties, each found with
 * findViewById on every read.
 */
package kotlinx.android.synthetic.main.activity_info

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tellavio.instafake.funsta.R

/**
 * The rows are typed as plain View, so without a cast callers get only View members such as click
 * listeners and visibility, whatever the layout's real class.
 */
val Activity.rlWhatsappShare: View get() = findViewById<View>(R.id.rlWhatsappShare)
val Activity.rlYoutube: View get() = findViewById<View>(R.id.rlYoutube)
val Activity.rlInstagram: View get() = findViewById<View>(R.id.rlInstagram)
val Activity.rlTiktok: View get() = findViewById<View>(R.id.rlTiktok)
val Activity.rlTwitter: View get() = findViewById<View>(R.id.rlTwitter)
val Activity.rlShare: View get() = findViewById<View>(R.id.rlShare)
val Activity.rlRate: View get() = findViewById<View>(R.id.rlRate)
val Activity.tvPrivacyPolicy: TextView get() = findViewById<TextView>(R.id.tvPrivacyPolicy)
val Activity.ivCloseOurAd: ImageView get() = findViewById<ImageView>(R.id.ivCloseOurAd)
val Activity.tvVersion: TextView get() = findViewById<TextView>(R.id.tvVersion)
val Activity.tvAd: TextView get() = findViewById<TextView>(R.id.tvAd)
val Activity.rlAppsAndGames: View get() = findViewById<View>(R.id.rlAppsAndGames)
val Activity.llAppAdContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.llAppAdContainer)
