package com.syrino.android.features.members.screens

import androidx.fragment.app.Fragment
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType

/**
 * A tab of the space members screen: which list it shows, the fragment showing it and its title.
 */
data class MemberListItem(
    val type: MemberListType,
    val fragment: Fragment,
    val title: String,
)
