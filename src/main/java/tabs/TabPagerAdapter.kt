package tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/** Pages of a tabbed parent screen: one page per registered child tab, titled with the tab's title. */
@Suppress("DEPRECATION")
class TabPagerAdapter(
    private val parent: LegacyBaseTabbedParentFragment
) : FragmentStatePagerAdapter(parent.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = parent.childTabs.size

    override fun getItem(position: Int): Fragment = parent.childTabs[position]!!.fragment

    override fun getPageTitle(position: Int): CharSequence? = parent.childTabs[position]?.title
}
