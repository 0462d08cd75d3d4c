/*
 * Lets the user type a comment, mark it as live or regular with a radio button, and store it
 * through CommentCatalog.addComment. The toolbar icon calls ActivityNavigator.openBotComments. All
 * clicks go through the single onClick, so setupToolbar has to register the listeners after
 * setContentView has inflated the views. While FeatureFlags reports the intro as pending, an intro
 * dialog appears on create, and showing it marks the intro as seen.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import ads.FeatureFlags
import app.common.ActivityNavigator
import app.common.ImageLoader
import app.common.Logger
import com.tellavio.library.play_bot.models.PlayUserComment
import kotlinx.android.synthetic.main.activity_add_bot_comments.*
import fake.playbot.CommentCatalog

class AddBotCommentsActivity: AdBannerActivity() {

    private fun saveComment() {
        // TextUtils.isEmpty only rejects empty text, so a comment made only of spaces is still
        // saved.
        if (!TextUtils.isEmpty(etComment.text)) {
            val comment = etComment.text.toString()
            val commentType =
                if (rbLiveComment.isChecked) PlayUserComment.CommentType.LIVE_COMMENT else PlayUserComment.CommentType.COMMENT
            val playUserComment = PlayUserComment(0, comment, commentType)
            CommentCatalog.addComment(applicationContext, playUserComment)
            // Clearing the field means a second tap on save shows the error instead of adding the
            // same comment again.
            etComment.setText("")
        } else {
            Logger.showMessage(applicationContext, getString(R.string.err_enter_comment))
        }
    }

    private fun setupToolbar() {
        ImageLoader.showImageResource(ivToolbarIcon1, R.drawable.ic_people)
        ivToolbarIcon1.setOnClickListener(this)
        tvSave.setOnClickListener(this)
    }

    private fun showIntroDialog() {
        showAlertDialog(
            0,
            getString(R.string.add_bot_comments),
            getString(R.string.alert_add_bot_comments),
            getString(R.string.got_it),
            null,
            null,
            R.drawable.ic_people,
            null
        )
        FeatureFlags.markAddBotCommentSeen()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivToolbarIcon1 -> ActivityNavigator.openBotComments(this)
            R.id.tvSave -> saveComment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isReloadOnResume = true
        setContentView(R.layout.activity_add_bot_comments)
        setupToolbar()
        // The dialog shows only once, because showIntroDialog marks the flag as seen.
        if(FeatureFlags.isAddBotCommentPending()) {
            showIntroDialog()
        }
    }
}
