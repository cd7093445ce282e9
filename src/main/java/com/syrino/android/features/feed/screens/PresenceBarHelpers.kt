package com.syrino.android.features.feed.screens

import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.utils.sendNavigationCommand

/** The id of a presence avatar that stands for a member hidden from others (no id: no profile to open). */
const val FALLBACK_MEMBER_ID_VALUE = -1L

/** Opens the profile of the member [profileId], whose avatar was tapped in the presence bar [parent]. */
@Suppress("UNUSED_PARAMETER")
fun launchProfile(profileId: Long, parent: BaseComponent<*, *>) = sendNavigationCommand(NavigateToProfile(profileId))

/**
 * Loads [presence]'s members into the presence bar [model]: busy until the page is in, redrawn with it; later
 * changes reach the bar through the presence's dataChangedHandler (live presence updates).
 */
suspend fun SubscriptionHandler.observeMemberPresence(presence: MemberPresence, model: AvatarBarModel) {
    model.markBusy()
    presence.fetchNextPageCoroutine(
        this,
        onSuccess = { _, _ -> model.dismissLoadingState(); model.markDirty() },
        onRequestError = { _, _ -> model.dismissLoadingState() },
        onNetworkError = { model.dismissLoadingState() },
    )
}
