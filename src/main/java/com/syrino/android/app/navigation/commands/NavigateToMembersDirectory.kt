/*
 * Navigation request for a space's member directory, optionally narrowed to a
 * SpaceMembersFragment.MemberListType.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.members.screens.SpaceMembersFragment

class NavigateToMembersDirectory(
    val spaceId: Long,
    val listType: SpaceMembersFragment.MemberListType? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), SolmeBexNavigationCommand, NetworkNavigationCommand {
    // Always true, regardless of listType.
    override fun shouldBeHandledByMainTab() = true
}
