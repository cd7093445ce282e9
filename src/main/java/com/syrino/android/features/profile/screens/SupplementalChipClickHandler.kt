package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import com.syrino.android.features.members.screens.GeneralMembersListFragment

/**
 * Opens a member list of [person] from the profile's counts row: kind 1 lists the person's
 * followers, kind 2 the members they follow; [title] heads the list.
 */
class SupplementalChipClickHandler(
    private val person: Person,
    private val title: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val fragment = when (kind) {
            1 -> GeneralMembersListFragment.forFollowers(title, person.id)
            else -> GeneralMembersListFragment.forFollowing(title, person.id)
        }
        FragmentNavigator.showFragment(fragment)
    }
}
