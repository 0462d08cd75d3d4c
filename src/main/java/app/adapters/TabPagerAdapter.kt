/*
 * Serves a fixed list of BaseContactFragment pages to a pager, pairing each page index with the
 * title at the same index.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.tellavio.instafake.funsta.fragments.BaseContactFragment

// Behavior 1: only the current fragment is resumed
class TabPagerAdapter(fm: FragmentManager,
                      private val fragments: List<BaseContactFragment>,
                      private val title: List<String>) : FragmentPagerAdapter(fm, 1) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Titles are read by the fragment index, so the title list needs at least as many entries as
     * fragments.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return title[position]
    }
}
