package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.profile.constants.ProfileScrollTarget

/**
 * Profile navigation defaults to the current user's id, read when the command is built, not when
 * handled.
 */
class NavigateToProfile(
    val userId: Long = User.current().id,
    val scrollTarget: ProfileScrollTarget = ProfileScrollTarget.DEFAULT,
    val bypassPreview: Boolean = true,
    val gamificationSource: GamificationSource? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError, false, true), SolmeBexNavigationCommand, NetworkNavigationCommand {
    // Unlike the space commands, the main tab does not handle this one.
    override fun shouldBeHandledByMainTab(): Boolean = false
}
