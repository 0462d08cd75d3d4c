/*
 * Serves a list of fragments and their tab titles to a pager, looked up by position.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

// Behavior 1: only the current fragment is resumed
class TabsPagerAdapter2(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fm, 1) {
    private var fragmentCount: Int = fragments.size

    override fun getCount(): Int {
        // Returns the smaller of fragmentCount and fragments.size, so the count never exceeds the
        // fragment list.
        return if (fragmentCount <= fragments.size) fragmentCount else fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        // titles needs an entry for every counted position, or this throws.
        return titles[position]
    }
}
