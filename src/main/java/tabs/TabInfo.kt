package tabs

import com.syrino.android.ui.fragments.MBFragment

/** One child tab of a tabbed parent screen: its fragment and its (plain-text) title. */
data class TabInfo(
    val fragment: MBFragment,
    val title: String,
)
