package com.syrino.android.features.profile.screens

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.fragments.MBFragment

/** Runs [block] on the fragment on screen when it is a [T]; does nothing otherwise. */
inline fun <reified T : MBFragment> fromFragmentOrView(block: T.() -> Unit) {
    (FragmentNavigator.getCurrentFragment() as? T)?.block()
}

/** Shows [fragment] on top of this one. */
fun MBFragment.navigateTo(fragment: MBFragment) = FragmentNavigator.showFragment(fragment)

/** The field's answer as text. */
val CustomField.value: String get() = textAnswer

/** A member's primary network: the app's primary network, not the current one. */
val PersonThinData.primaryNetwork: Network get() = AppConfig.primaryNetwork

/** Opens the members of the field's (first) segment within [space], as a segment chip on a profile does. */
fun ListIndexablePageableModel<Segment>.launch(space: OwnableSpace) {
    items.firstOrNull()?.let { SpaceMembersFragment.create(space, it, true).show() }
}
