/*
 * Settings screen for the play bot: two switches are loaded from and written back to
 * AutomationSettings, and two more have listeners that change nothing. The text labels next to the
 * switches toggle them by performing a click. Turning bot users or bot comments on through their
 * labels needs at least ten users or ten comments; below that, an alert asks the user to add more,
 * and the dialog callback opens the matching add screen. A one-time alert about these settings
 * shows on creation while FeatureFlags reports it pending, and is then marked as seen.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ActivityNavigator
import ads.FeatureFlags
import com.tellavio.instafake.funsta.dialogs.MessageDialog2
import automation.AutomationSettings
import fake.playbot.CommentCatalog
import fake.playbot.FakeUserGenerator

class PlayBotSettingsActivity : AdBannerActivity(), CompoundButton.OnCheckedChangeListener, MessageDialog2.ButtonListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setReloadOnResume(true)
        setContentView(R.layout.activity_playbot_settings)
        initViews()
        initSwitches()

        if (FeatureFlags.isPlayBotSettingsPending()) {
            showSettingsAlert()
        }
    }

    private fun initViews() {
        (findCachedView(R.id.tvTitle) as TextView).text = getString(R.string.play_bot_settings)

        (findCachedView(R.id.tvShowBotUsers) as TextView).setOnClickListener(this)
        (findCachedView(R.id.tvShowBotComments) as TextView).setOnClickListener(this)
        (findCachedView(R.id.tvShowBotLiveComments) as TextView).setOnClickListener(this)
        (findCachedView(R.id.tvShowBotPostComments) as TextView).setOnClickListener(this)
        (findCachedView(R.id.clAddBotUsers) as ConstraintLayout).setOnClickListener(this)
        (findCachedView(R.id.clAddBotComments) as ConstraintLayout).setOnClickListener(this)
    }

    private fun showSettingsAlert() {
        val title = getString(R.string.play_bot_settings)
        val msg   = getString(R.string.alert_play_bot_settings)
        showAlertDialog(0, title, msg, getString(R.string.str_got_it), null, null, R.drawable.ic_icon_settings, null)
        // The flag is marked right after the dialog is requested, not from a button callback.
        FeatureFlags.markPlayBotSettingsSeen()
    }

    /**
     * Switch states are set before the listeners are attached, so loading the saved values does
     * not call onCheckedChanged and write them back.
     */
    private fun initSwitches() {
        (findCachedView(R.id.swShowBotUsers) as SwitchCompat).isChecked =
            AutomationSettings.isBotUsersEnabled()
        (findCachedView(R.id.swShowBotComments) as SwitchCompat).isChecked =
            AutomationSettings.isBotCommentsEnabled()

        (findCachedView(R.id.swShowBotUsers) as SwitchCompat).setOnCheckedChangeListener(this)
        (findCachedView(R.id.swShowBotComments) as SwitchCompat).setOnCheckedChangeListener(this)
        (findCachedView(R.id.swShowBotLiveComments) as SwitchCompat).setOnCheckedChangeListener(this)
        (findCachedView(R.id.swShowBotPostComments) as SwitchCompat).setOnCheckedChangeListener(this)
    }

    /**
     * The type codes 101 and 201 are the ones onClick passes to showAlertDialog for the users
     * alert and the comments alert; the action runs only when the button id is 201.
     */
    override fun onButtonClicked(type: Int, id: Int) {
        when (type) {
            101 -> if (id == 201) ActivityNavigator.openAddBotUser(this)
            201 -> if (id == 201) ActivityNavigator.openAddBotComments(this)
        }
    }

    override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
        when (view?.id) {
            R.id.swShowBotUsers    -> AutomationSettings.setBotUsersEnabled(isChecked)
            R.id.swShowBotComments -> AutomationSettings.setBotCommentsEnabled(isChecked)
            // The live and post comment switches have no stored setting here, so toggling them
            // only changes the view.
            R.id.swShowBotLiveComments -> {}
            R.id.swShowBotPostComments -> {}
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvShowBotUsers -> {
                // Example: with 9 generated users the alert is shown with #n replaced by 10; with
                // 10 or more, the label toggles the switch and onCheckedChanged saves the new
                // value.
                if (FakeUserGenerator.getUsers().size >= 10) {
                    (findCachedView(R.id.swShowBotUsers) as SwitchCompat).performClick()
                } else {
                    val title = getString(R.string.add_bot_users)
                    val msg   = getString(R.string.add_minimum_bot_user_alert).replace("#n", "10")
                    showAlertDialog(101, title, msg, getString(R.string.str_yes), getString(R.string.str_no), null, R.drawable.ic_icon_refresh, this)
                }
            }
            R.id.tvShowBotComments -> {
                // User comments and live comments count together toward the ten needed, so 6 of
                // one and 4 of the other is enough.
                if ((CommentCatalog.getUserComments().size + CommentCatalog.getLiveUserComments().size) >= 10) {
                    (findCachedView(R.id.swShowBotComments) as SwitchCompat).performClick()
                } else {
                    val title = getString(R.string.add_bot_comments)
                    val msg   = getString(R.string.add_minimum_bot_comments_alert).replace("#n", "10")
                    showAlertDialog(201, title, msg, getString(R.string.str_proceed), getString(R.string.str_no), null, R.drawable.ic_icon_comment, this)
                }
            }
            R.id.clAddBotUsers         -> ActivityNavigator.openAddBotUser(this)
            R.id.clAddBotComments      -> ActivityNavigator.openAddBotComments(this)
            R.id.tvShowBotLiveComments -> (findCachedView(R.id.swShowBotLiveComments) as SwitchCompat).performClick()
            R.id.tvShowBotPostComments -> (findCachedView(R.id.swShowBotPostComments) as SwitchCompat).performClick()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view if there is one; null lookups are not stored and are retried on the
     * next call.
     */
    fun findCachedView(id: Int): View? {
        var v: View? = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    companion object
}
