/*
 * Handles composer bar actions for a conversation fragment, with the branch fixed by the type
 * given at construction. Type 0 opens the system content picker for any openable file and passes
 * the chosen URI to the consumer given as arg2. Any other type sends typing state to the
 * conversation. The picker path sets a one-shot activity result handler on the fragment, keyed by
 * a new request code, before starting the activity. The handler clears itself once its own code
 * comes back.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable
import timber.log.Timber

@Suppress("UNCHECKED_CAST")
class ComposerActionConsumer(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val type: Int
) : MNBiConsumer<Any, Any>, Serializable {
    override fun accept(arg1: Any, arg2: Any) {
        when (type) {
            0 -> {
                val fileAttachmentObserver = arg2 as MNConsumer<Any?>
                Timber.d("File Attachment Button Clicked...")
                val intent = Intent()
                intent.action = Intent.ACTION_GET_CONTENT
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                // A fresh request code for each click lets the handler ignore results that belong
                // to other requests.
                val activityResultId = IdFactory.generateActivityResultRequestCode()
                FullScreenContainerDialog.getInstance()
                // The handler is set before startActivityForResult so it is already in place when
                // the result arrives.
                fragment.setActivityResultHandler {
                        requestCode, _, data ->
                        if (requestCode == activityResultId) {
                            if (data?.data != null) {
                                fileAttachmentObserver.accept(data.data)
                            }
                            // This runs whether or not a file was picked, so a cancelled picker
                            // still reaches the dialog.
                            FullScreenContainerDialog.getInstance()?.onActivityResult(0, 0, null)
                            // Clearing the handler makes it one-shot. A second click before a
                            // result arrives replaces it with a handler for the new code.
                            fragment.setActivityResultHandler(null)
                        }
                    }
                fragment.startActivityForResult(intent, activityResultId)
            }

            else -> {
                // arg2 must be a Boolean here. arg1 is not read in either branch.
                val isTyping = arg2 as Boolean
                fragment.conversation.signalTyping(isTyping)
            }
        }
    }
}
