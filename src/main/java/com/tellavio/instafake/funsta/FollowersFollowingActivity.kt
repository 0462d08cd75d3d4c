/*
 * Shows a two-tab pager of followers and following, either for a stored contact loaded by id or
 * for a user passed in the intent. The name becomes the title and the counts go into the tab
 * titles. Both paths end in setHeader, which sets the title and builds the pager; on the contact
 * path this waits for the repository result being observed. The requested tab is kept in
 * pendingPage and applied once, when the adapter is built. The posted selectPage covers the case
 * where the adapter already exists.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.adapters.TabPagerAdapter
import app.common.formatCount
import app.repository.DataRepository
import com.google.android.material.tabs.TabLayout
import com.tellavio.instafake.funsta.fragments.BaseContactFragment
import com.tellavio.instafake.funsta.fragments.FollowersFragment
import com.tellavio.instafake.funsta.fragments.FollowingsFragment
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.library.play_bot.models.PlayUser
import java.util.Locale

class FollowersFollowingActivity : BaseActivity() {

    private var contact: ContactEntity? = null
    private var user: PlayUser? = null
    private var pendingPage: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_followers_following)
        // Index 0 is the followers tab and 1 is the following tab, so the default of 1 opens
        // following; selectPage ignores an index of 2 or more.
        val selectFragment = intent.getIntExtra("SELECT_FRAGMENT", 1)
        pendingPage = selectFragment
        val userId = intent.getLongExtra("USER_ID", 0)
        user = intent.getParcelableExtra("PLAY_USER")
        // A USER_ID of 0 counts as absent, so with no PLAY_USER either there is nothing to show.
        if (userId == 0L && user == null) {
            finish()
            return
        }
        clearTitle()

        // A nonzero id wins even when a PLAY_USER is also present.
        if (userId != 0L) {
            loadContact(userId)
        } else {
            showUser(user)
        }


        // Runs after layout. On the contact path the adapter may not be set yet, in which case
        // setupViewPager applies the pending page once the adapter exists.
        findViewById<ViewPager>(R.id.viewPager).post {
            selectPage(selectFragment)
        }
    }

    private fun buildFragments(): List<BaseContactFragment> {
        val fragments = mutableListOf<BaseContactFragment>()
        fragments.add(FollowersFragment.newInstance())
        // On the PLAY_USER path contact stays null, so the following fragment then gets a null id.
        fragments.add(FollowingsFragment.newInstance(contact?.id))
        return fragments
    }

    private fun clearTitle() {
        findViewById<TextView>(R.id.tvTitle).text = ""
    }

    private fun loadContact(contactId: Long) {
        DataRepository.getContactById(applicationContext, contactId)
            .observe(this, this::onContactLoaded)
    }

    private fun onContactLoaded(contact: ContactEntity?) {
        runOnUiThread { applyContact(contact) }
    }

    private fun applyContact(contact: ContactEntity?) {
        // Stored before the header is built so that buildFragments can read this contact's id.
        this.contact = contact
        contact?.let { showContactHeader(it) }
    }

    private fun selectPage(pageIndex: Int) {
        try {
            val adapter = findViewById<ViewPager>(R.id.viewPager).adapter
            // With no adapter the bound is 0, so every index is skipped; any exception here is
            // swallowed.
            if (pageIndex < (adapter?.count ?: 0)) {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(pageIndex)
            }
        } catch (e: Exception) {
        }
    }

    private fun setupViewPager(following: Long, followers: Long) {
        val tl = findViewById<TabLayout>(R.id.tab)
        tl.setupWithViewPager(findViewById(R.id.viewPager))
        val tabTitles = arrayListOf(
            "${formatCount(followers, applicationContext)} " + getString(R.string.followers).lowercase(Locale.ROOT),
            "${formatCount(following, applicationContext)} " + getString(R.string.following).lowercase(Locale.ROOT)
            )
        findViewById<ViewPager>(R.id.viewPager).adapter =
            TabPagerAdapter(supportFragmentManager, buildFragments(), tabTitles)
        // Cleared after use, so a later contact emission, which rebuilds the adapter, does not
        // jump back to the requested tab.
        pendingPage?.let { selectPage(it) }
        pendingPage = null
    }

    private fun showContactHeader(contact: ContactEntity) {
        setHeader(contact.name, contact.following, contact.followers)
    }

    private fun setHeader(name: String?, following: Long, followers: Long) {
        runOnUiThread { applyHeader(name, following, followers) }
    }

    private fun applyHeader(name: String?, following: Long, followers: Long) {
        findViewById<TextView>(R.id.tvTitle).text = name
        setupViewPager(following, followers)
    }

    private fun showUser(user: PlayUser?) {
        user ?: return
        setHeader(user.userName, user.following, user.followers)
    }

    companion object
}
