package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.MemberList
import com.syrino.android.data.models.Person
import com.syrino.android.features.members.screens.GeneralMembersListFragment

/**
 * Opens the full list of members [person] referred, under [title], for the "view all" chip of
 * [SupplementalDataChip]. The list is already on the person, so it is shown without loading.
 */
fun showSupplementalData(person: Person, title: String) {
    FragmentNavigator.showFragment(
        GeneralMembersListFragment.fromPreFetchedList(MemberList(person.referredMembersList), title)
    )
}
