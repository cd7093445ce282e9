package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Callbacks of the profile screens; [kind] selects which one this instance is.
 * 1: a personal link finished resolving, so its edit row leaves the busy state.
 * 2: the follow toggle of the member options was tapped, so the follow button's action runs.
 * 3: the SSO profile dialog's session synchronized, so the loading dialog and the dialog close.
 */
class LinkBusyConsumer(private val target: Any, private val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (kind) {
            1 -> (target as LinkEditComponent).model.apply {
                markIdle()
                markDirty()
            }
            2 -> when (val state = target as FollowButtonState) {
                is FollowButtonState.Following -> state.onClick()
                is FollowButtonState.NotFollowing -> state.onClick()
                FollowButtonState.Loading -> Unit
            }
            else -> {
                LoadingDialog.close()
                (target as SSOProfileDialog).dismissAllowingStateLoss()
            }
        }
    }
}
