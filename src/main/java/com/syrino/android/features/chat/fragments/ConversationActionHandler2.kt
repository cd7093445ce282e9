/*
 * Handles the composer and avatar-bar callbacks of a conversation detail screen, picking the
 * behaviour by the kind fixed at construction. Both arguments arrive untyped and are cast inside
 * each branch, so a caller must pair each kind with the matching argument types or get a
 * ClassCastException. Kind 0 opens a system file picker and registers a result handler before
 * launching it. Kind 1 forwards the typing state to the conversation. Every other kind opens the
 * profile of the tapped avatar's person.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

internal class ConversationActionHandler2(
    private val fragment: BaseConversationDetailFragment,
    private val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(t: Any?, t2: Any?) {
        val fragment = this.fragment
        // Only 0 and 1 have their own branches; every other value, negatives included, reaches the
        // profile-navigation branch and must be given an AvatarBarModel and an optional Avatar.
        when (kind) {
            0 -> {
                val model = t as ComposerBarModel
                val consumer = t2 as MNConsumer<Any?>
                with(BaseConversationDetailFragment.Companion) {
                    Timber.d("File Attachment Button Clicked...")

                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "*/*"
                    }

                    // A fresh request code per click lets the registered handler match its own
                    // result rather than the result of an earlier pick.
                    val requestCode = IdFactory.generateActivityResultRequestCode()
                    FullScreenContainerDialog.getInstance()
                    // The handler is registered before startActivityForResult so it is already in
                    // place when the result arrives; the consumer must also be Serializable or
                    // this cast throws.
                    fragment.setActivityResultHandler(ActivityResultConsumer(requestCode, consumer as Serializable, 0))
                    fragment.startActivityForResult(intent, requestCode)
                }
            }

            1 -> {
                val model = t as ComposerBarModel
                val isTyping = t2 as Boolean
                with(BaseConversationDetailFragment.Companion) {
                    fragment.conversation.signalTyping(isTyping)
                }
            }

            else -> {
                val model = t as AvatarBarModel
                val avatar = t2 as Avatar?
                with(BaseConversationDetailFragment.Companion) {
                    // A null avatar, or an avatar with no person, ends the call without
                    // navigating.
                    avatar?.person?.let { person ->
                        val gamificationSource = GamificationSource(GamificationEntityType.CHAT, fragment.conversation.id)
                        NavigateToProfile(person.id, gamificationSource = gamificationSource).sendNavigationCommand()
                    }
                }
            }
        }
    }
}
