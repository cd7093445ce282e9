/*
 * Handles a tap on a comment. The kind set at construction decides between opening the author's
 * profile and opening the comment's attached media. Both branches act on the model captured at
 * construction; the CommentModel passed to acceptThrows is not read.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

/**
 * Kind 0 opens the comment author's profile, any other kind opens the comment's attached media.
 */
class CommentClickHandler(
    val model: CommentModel,
    val kind: Int
) : MNConsumer<CommentModel>, Serializable {
    override fun acceptThrows(input: CommentModel) {
        when (kind) {
            0 -> {
                Timber.d("Comment [${model.comment.id}] Attribution Clicked")
                AppUtil.hideKeyboard()
                // The profile opens non-modally. A gamification source records the comment, by
                // type and id, as the place the visit came from.
                sendNavigationCommand(
                    NavigateToProfile(
                        model.comment.creatorId,
                        isModal = false,
                        source = GamificationSource(GamificationEntityType.COMMENT, model.comment.id)
                    )
                )
            }
            else -> {
                Timber.d("Comment [${model.comment.id}] Media Clicked")
                model.comment.openAttachedMedia()
            }
        }
    }
}
