/*
 * Handles a resolved deep link value in one of two ways, chosen by `kind`. Kinds 0 and 1 take a
 * BundleData and either open the link in a browser or start the plan "about" flow. Any other kind
 * takes a Conversation and sends a NavigateToChat command. Results reach the shared
 * DeepLinkContext in one of two ways: directly through signalSuccess or signalError, or through
 * DeepLinkResultConsumer, DeepLinkSuccessHandler and CommandConsumer objects built with small kind
 * numbers that pick their handling.
 */
package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

/**
 * `kind` selects the branch in acceptThrows, and the default 2 lands in the conversation branch.
 * `allowFree` lets a free or nonpaid bundle still use the browser path, and it is also passed to
 * NavigateToChat.
 */
class DeepLinkDispatchConsumer(
    private val context: DeepLinkContext,
    private val allowFree: Boolean,
    private val kind: Int = 2) : MNConsumer<Any>, Serializable {

    /**
     * The expected type of `value` depends on `kind`: BundleData for 0 and 1, Conversation
     * otherwise. A value of the wrong type makes the cast throw ClassCastException.
     */
    override fun acceptThrows(value: Any) {
        when(kind) {
            0 -> (value as BundleData).also {
                // The browser path needs both conditions. The context must allow a browser launch,
                // and the bundle must be paid unless allowFree is set. For example, a free bundle
                // with allowFree false goes to the else branch even when a browser launch is
                // possible.
                if(context.canLaunchDeepLinkInBrowser() && (it.isNotFreeOrNonpaid() || allowFree))
                {
                    // Success is signalled before the browser is launched.
                    context.signalSuccess()
                    context.launchInBrowser()
                }
                else
                {
                    // The fallback opens the plan about screen through the onboarding navigator.
                    // Its outcome goes to DeepLinkResultConsumer kind 1, which reads a Boolean as
                    // success or failure.
                    ExternalOnboarding.navigator.launchPlanAbout(
                        DeepLinkResultConsumer(context, 1),
                        it,
                        context.bundleInviteTokenParam
                    )
                }
            }
            1 -> (value as BundleData).also {
                if(context.canLaunchDeepLinkInBrowser() && (it.isNotFreeOrNonpaid() || allowFree))
                {
                    context.signalSuccess()
                    context.launchInBrowser()
                }
                else
                {
                    // Same decision as kind 0, but the fallback uses the PlanAboutLauncher
                    // builder. Success goes to DeepLinkSuccessHandler kind 0 and errors go to
                    // CommandConsumer kind 4.
                    PlanAboutLauncher.forBundle(it)
                        .withBundleInviteToken(context.bundleInviteTokenParam)
                        .withSuccessHandler(DeepLinkSuccessHandler(context, 0))
                        .withErrorHandler(CommandConsumer(context, 4))
                        .go()
                }
            }            else -> {
                // Reached for every kind other than 0 or 1.
                val conversation = value as Conversation
                val type = conversation.type

                when (type) {
                    // Only private chats pass the extra `true` argument to NavigateToChat, and
                    // they use handler kinds 1 and 7.
                    ConversationType.PRIVATE -> {
                        sendNavigationCommand(
                            NavigateToChat(conversation, allowFree, true,
                                onSuccess = DeepLinkSuccessHandler(context, 1),
                                onError = CommandConsumer(context, 7)
                            )
                        )
                    }
                    // Flex and live spaces share the same command shape and handler kinds 2 and 8.
                    ConversationType.FLEX_SPACE, ConversationType.LIVE_SPACE -> {
                        sendNavigationCommand(
                            NavigateToChat(conversation, allowFree,
                                onSuccess = DeepLinkSuccessHandler(context, 2),
                                onError = CommandConsumer(context, 8)
                            )
                        )
                    }
                    else -> {
                        // Any other conversation type is logged with the context's space ID and
                        // reported as a deep link failure instead of navigating.
                        Timber.d(
                            "Tried to deep link to an invalid conversation type: '$type', ID: ${context.spaceId}"
                        )
                        context.signalError(CommandError.deepLinkFailure())
                    }
                }
            }
        }
    }
}
