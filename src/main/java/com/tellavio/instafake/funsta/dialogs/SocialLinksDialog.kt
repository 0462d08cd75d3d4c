/*
 * Shows a panel of social-profile links. Tapping one opens that profile's fixed web address
 * through AppUtils.openUrl, records the platform with AnalyticsManager and closes the dialog.
 * newInstance sets only the dialog id, and onViewCreated wires the close icon and the four link
 * rows to onClick.
 */
package com.tellavio.instafake.funsta.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import ads.AnalyticsManager
import app.common.AppUtils
import com.tellavio.instafake.funsta.R

class SocialLinksDialog : BaseDialogFragment(), View.OnClickListener {

    private fun bindClickListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlInstagram).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlTiktok).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlYoutube).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlTwitter).setOnClickListener(this)
    }

    /**
     * Sets base-class fields only; there is no listener because nothing is reported back to the
     * caller.
     */
    private fun configure(id: Int) {
        dialogId = id
        fullscreen = false
    }

    /* View.OnClickListener */
    override fun onClick(v: View) {
        when (v.id) {
            // The close icon dismisses without opening a link or recording anything.
            R.id.ivClose -> {
                dismiss()
            }
            R.id.rlInstagram -> {
                // Opening runs before tracking, so if openUrl throws, the platform is not
                // recorded. Every branch dismisses whether or not an exception occurred.
                try {
                    AppUtils.openUrl(activity, "https://www.instagram.com/sampleapps/")
                    AnalyticsManager.getInstance().trackSocialLink(AnalyticsManager.SocialPlatform.INSTAGRAM)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
            R.id.rlTiktok -> {
                try {
                    AppUtils.openUrl(activity, "https://tiktok.com/@sampleapps")
                    AnalyticsManager.getInstance().trackSocialLink(AnalyticsManager.SocialPlatform.TIKTOK)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
            R.id.rlYoutube -> {
                try {
                    AppUtils.openUrl(activity, "https://www.youtube.com/channel/UC0000000000000000000000")
                    AnalyticsManager.getInstance().trackSocialLink(AnalyticsManager.SocialPlatform.YOUTUBE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
            R.id.rlTwitter -> {
                try {
                    AppUtils.openUrl(activity, "https://twitter.com/SampleApps")
                    AnalyticsManager.getInstance().trackSocialLink(AnalyticsManager.SocialPlatform.TWITTER)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558504, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(id: Int): SocialLinksDialog {
            val dialog = SocialLinksDialog()
            dialog.configure(id)
            return dialog
        }
    }
}
