package com.syrino.android.features.feed.cards.prompt.profile.avatar

import android.graphics.Bitmap
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.data.constants.PostType
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexCard
import com.syrino.android.features.media.PhotoSourceLocation
import com.syrino.android.features.media.PhotoSourceNavigator
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

/** The avatar prompt's "browse all": the network's prompts, i.e. its feed filtered to the prompt post type. */
internal object ZenmeBexController {
    fun openPromptsTab() = sendNavigationCommand(NavigateToFeed(Network.current().id, contentType = PostType.PROMPT))
}

/**
 * The avatar prompt's "upload image": the photo source picker, then the camera screen (as from the profile editor);
 * the photo it hands back becomes the member's avatar on the server, and the card moves on to its done state.
 */
internal object ProfileAvatarController {
    fun openUploadDialog(card: IndividualZenmeBexCard) = PhotoSourceNavigator.goToSelectPhotoSource(
        true,
        OnDialogDismissListener { data ->
            @Suppress("DEPRECATION")
            val photo = data?.getParcelableExtra<Bitmap>(MBFragment.RESULT_CONTENT) ?: return@OnDialogDismissListener
            User.current().setNewAvatar(photo)
            User.current().commitChanges(FragmentNavigator.subscriptionHandler, MNAction { card.goToTransitionState() }, { DialogUtil.showError(it) })
        },
        PhotoSourceLocation.PROFILE_EDITOR,
        R.string.profile_picture,
        0,
    )
}
