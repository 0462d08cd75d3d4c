/*
 * Hosts a two-page ViewPager: the first page is a HomeTutorialFragment and the second a
 * ContactListFragment, with tab titles taken from the same string resources in upper case.
 * onCreate registers with AdManager, inflates the layout, then runs setupAds and setupViewPager,
 * each in its own try block so an exception in one does not stop the other. Back presses,
 * showHomeTab, showDirectTab and setSwipeEnabled all reach the pager through findCachedView, which
 * keeps views it has found in a map keyed by id for the life of the activity.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import ads.AdManager
import app.adapters.TabsPagerAdapter2
import app.rate.AppRater
import com.tellavio.instafake.funsta.fragments.ContactListFragment
import com.tellavio.instafake.funsta.fragments.HomeTutorialFragment
import com.tellavio.instafake.funsta.utils.SwipeControlledViewPager
import java.util.Locale

class MainActivity : AdBannerActivity() {

    /**
     * Cleared by the first back press on the first page, so that press only shows a notice and a
     * later press on that page leaves the activity.
     */
    private var backPressArmed = true

    /**
     * The titles and the fragments are built in the same order: index 0 is main and index 1 is
     * direct.
     */
    private fun getTabTitles(): MutableList<String> {
        val tabTitles: MutableList<String> = mutableListOf()
        tabTitles.add(getString(R.string.main).uppercase(Locale.ROOT))
        tabTitles.add(getString(R.string.direct).uppercase(Locale.ROOT))
        return tabTitles
    }

    private fun createFragments(): MutableList<Fragment> {
        val fragments: MutableList<Fragment> = mutableListOf()
        fragments.add(HomeTutorialFragment.newInstance(getString(R.string.main)))
        fragments.add(ContactListFragment.newInstance(getString(R.string.direct)))
        return fragments
    }

    private fun setupAds() {
        val appRater = AppRater.getInstance().init(this@MainActivity)
        // The ?. chain sets these limits only when init returns non-null, while showDialog is
        // called either way.
        appRater?.setMinOpenCount(10)?.setRemindIntervalDays(5)?.setDelayDays(2)
        AppRater.showDialog(this@MainActivity)
    }

    private fun setupViewPager() {
        val adapter = TabsPagerAdapter2(supportFragmentManager, createFragments(), getTabTitles())
        (findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).adapter = adapter
        (findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                onPageSelected2(p0)
            }

        })
    }

    private fun onPageSelected2(page: Int) {
    }

    override fun onBackPressed() {
        // On the direct page, back returns to the first page instead of leaving.
        if ((findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).currentItem == 1) {
            (findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).currentItem = 0
        } else {
            if (backPressArmed) {
                backPressArmed = false
                Toast.makeText(applicationContext, getString(R.string.back_button_press_notice), Toast.LENGTH_SHORT).show()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AdManager.getInstance().register(this)


        setContentView(R.layout.activity_main)

        try {
            setupAds()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            setupViewPager()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showHomeTab() {
        if ((findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).adapter != null) {
            val adapter = (findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).adapter
            // The count check keeps the pager from being sent to a page the adapter does not have;
            // showDirectTab needs at least two pages to select index 1.
            if (adapter != null && adapter.count > 0) {
                (findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).currentItem = 0
            }
        }
    }


    fun showDirectTab() {
        if ((findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).adapter != null) {
            val adapter = (findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).adapter
            if (adapter != null && adapter.count > 1) {
                (findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).currentItem = 1
            }
        }
    }

    fun setSwipeEnabled(enabled: Boolean) {
        (findCachedView(R.id.vpMainViewPager) as SwipeControlledViewPager).setPagingEnabled(enabled)
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view if there is one, otherwise looks it up; a null result is not stored,
     * so a missing id is searched again on every call.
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

}
