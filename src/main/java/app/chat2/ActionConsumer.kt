/*
 * Reacts to one callback result in a way chosen by an integer key fixed at construction.
 * acceptThrows casts the output to the type each key expects, so the key must match its payload:
 * ConversationData, CommandError, Boolean or Throwable. Conversation results are stored in
 * Conversations and shown as a chat toast when the main fragment is on screen. Errors are logged,
 * shown as a toast or shown in a dialog.
 */
package app.chat2

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Only actionKey is held as state, so a serialized instance carries just the key.
 */
class ActionConsumer(private val actionKey: Int) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(output: Any) {
        // If the output type does not match the key, the cast throws ClassCastException, for
        // example key 1 given ConversationData.
        when (actionKey) {
            0 -> handleChannelCreated(output as ConversationData)
            1 -> handleChannelCreationError(output as CommandError)
            2 -> handleChannelJoined(output as ConversationData)
            3 -> handleChannelJoinError(output as CommandError)
            5 -> handleOpenUrl(output as Boolean)
            6, 8, 10 -> ToastUtil.showError(output as CommandError)
            7 -> {
                ToastUtil.showError(MNString.fromStringRes(2131887810))
                // Shows a fixed resource message and logs the real throwable.
                Timber.e(output as Throwable)
            }
            // Ignores output and opens the fragment for the current network id.
            9 -> UserLevelFragment.create(Network.current().id).show()
            11 -> {
                LegacyAnalytics.sendEvent(
                    "clicked invitee welcome modal dismiss button",
                    "click",
                    "button",
                    "clicked_invitee_welcome_dismiss",
                    Network.current().id
                )
                // The analytics event is sent before navigating back.
                FragmentNavigator.handleBackPressed()
            }
            // These keys take no action
            4, in 12..28 -> Unit
            else -> {
                // Any key outside 0..28, such as -1 or 29, comes here: the loading dialog closes
                // before the error dialog opens.
                LoadingDialog.close()
                DialogUtil.showError(output as CommandError)
            }
        }
    }

    private fun handleChannelJoined(output: ConversationData) {
        Conversations.addConversations(output)
        // No toast is shown if the lookup returns null or the main fragment is not showing.
        val conversation = Conversations.findLoadedConversation(output.id)
        if (conversation != null) {
            if (FragmentNavigator.isMainFragmentShowing()) {
                FragmentNavigator.getMainFragment()?.handleShowChatToast(conversation)
            }
        }
    }

    /**
     * Same steps as handleChannelJoined.
     */
    private fun handleChannelCreated(s: ConversationData) {
        Conversations.addConversations(s)
        val conversation = Conversations.findLoadedConversation(s.id)
        if (conversation != null) {
            if (FragmentNavigator.isMainFragmentShowing()) {
                FragmentNavigator.getMainFragment()?.handleShowChatToast(conversation)
            }
        }
    }

    private fun handleOpenUrl(output: Boolean) {
        Timber.d("Handle URL Success: %s", output)
    }

    private fun handleChannelCreationError(output: CommandError) {
        // Only logs a warning and does not notify the user.
        Timber.w("Could not fetch conversation from Realtime update: " + output.message)
    }

    private fun handleChannelJoinError(output: CommandError) {
        Timber.w("Could not fetch conversation from Realtime update: " + output.message)
    }


}
