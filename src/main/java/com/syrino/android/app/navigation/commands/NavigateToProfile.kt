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
    /** Whether the profile opens as a popup over the current screen rather than pushed on it. */
    var isModal: Boolean = false
        private set

    /** The Java form (mask and marker of Kotlin's default arguments): the masked ones take their defaults. */
    constructor(userId: Long, scrollTarget: ProfileScrollTarget?, bypassPreview: Boolean, gamificationSource: GamificationSource?,
                onSuccess: MNAction?, onError: MNConsumer<CommandError>?, mask: Int, marker: Any?) :
        this(if (mask and 1 != 0) User.current().id else userId, scrollTarget ?: ProfileScrollTarget.DEFAULT,
             mask and 4 != 0 || bypassPreview, gamificationSource, onSuccess ?: MNAction {}, onError)

    /** The profile of [userId], opened from [source] (the comment, post ... it was tapped on). */
    constructor(userId: Long, isModal: Boolean, source: GamificationSource?) :
        this(userId = userId, gamificationSource = source) {
        this.isModal = isModal
    }

    // Unlike the space commands, the main tab does not handle this one.
    override fun shouldBeHandledByMainTab(): Boolean = false
}
