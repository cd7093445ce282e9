/*
 * Runs one of five navigation or token actions when invoke() is called. The mode picks the action,
 * and the action reads its inputs from four untyped fields whose meaning changes with the mode.
 * Modes 0 and 1 hand token data to coroutine objects launched on the handler's lifecycle scope.
 * Modes 2, 3 and the rest call fragment or navigator methods directly. No state changes between
 * calls, so each invoke() repeats the same action.
 */
package app.actions7

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import app.actions.InvokeOnAcceptConsumer
import com.syrino.android.app.actions.TokenCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.ApplyUserTokenCoroutine
import com.syrino.android.app.managers.ManageCompletedTokenSameUserCoroutine
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.extensions.greenRoomData
import com.syrino.android.features.about.screens.HtmlBreakoutFragment
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.BaseInfoFragment
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A Function0<Unit> wrapper that captures several objects and switches on
 * a mode to select the behavior:
 *
 * - Mode 0: applies user token data on the handler's lifecycle scope
 * - Mode 1: completes the token flow with external user credentials
 * - Mode 2: shows the description breakout
 * - Mode 3: opens a sticky navigation destination
 * - Other modes: opens the network's green room, its first feature or the default space
 */
class HtmlMoreClickListener(
    val handler: Any?,
    val actionData: Any?,
    val context: Any?,
    val callbackAction: Any?,
    val mode: Int
) : Function0<Unit> {

    /**
     * Constructor for mode 1: token completion flow.
     */
    constructor(
        handler: SubscriptionHandler,
        tokenData: UserTokenData,
        callback: MNConsumer<*>,
        credentials: ExternalUserCredentials
    ) : this(
        handler = handler,
        actionData = tokenData,
        context = credentials,
        callbackAction = callback,
        mode = 1
    )

    /**
     * Each branch casts the fields to the types its mode expects. An instance built with a mode
     * and argument types that don't match throws ClassCastException here, not when it is
     * constructed.
     */
    override fun invoke() {
        when (mode) {
            // Mode 0: apply user token data
            0 -> {
                // lifecycleScope ties the launched coroutine to the handler's lifecycle, so the
                // token work is cancelled if the handler is destroyed before it finishes.
                val scope = (handler as SubscriptionHandler).lifecycleScope
                // In mode 0 the context field carries the token callback and callbackAction
                // carries the consumer, while in mode 1 context carries the external credentials.
                val tokenCallback = context as TokenCallback
                val callback = callbackAction as MNConsumer<Any?>
                val tokenData = actionData as UserTokenData

                scope.launch {
                    ApplyUserTokenCoroutine(
                        tokenData,
                        tokenCallback,
                        callback
                    ).invoke()
                }
            }

            // Mode 1: Token completion with same user
            1 -> {
                // This local handler shadows the property, so the same SubscriptionHandler
                // supplies the scope and is also passed into the coroutine.
                val handler = handler as SubscriptionHandler
                val scope = handler.lifecycleScope
                val tokenData = actionData as UserTokenData
                val callback = callbackAction as MNConsumer<Any?>
                val credentials = context as ExternalUserCredentials

                scope.launch {
                    ManageCompletedTokenSameUserCoroutine(
                        tokenData,
                        handler,
                        callback,
                        credentials
                    ).invoke()
                }
            }

            // Mode 2: description breakout navigation
            2 -> {
                Timber.d("Showing Description Breakout")
                // The title is resolved through the fragment held in context, while handler and
                // callbackAction each hold a String passed to the breakout along with the Space.
                val htmlTitle = (context as BaseInfoFragment<*>).resolveString(R.string.btn_about)

                FragmentNavigator.showFragment(
                    HtmlBreakoutFragment.create(
                        handler as String,
                        actionData as Space,
                        htmlTitle,
                        callbackAction as String
                    )
                )
            }

            // Mode 3: open a sticky navigation destination
            3 -> {
                // The destination's entity id and selected feature choose what to launch; context
                // is the success callback and callbackAction the error consumer.
                val destination = actionData as StickyNavigationDestination
                (handler as MainContainerFragment).launchSpace(
                    destination.entityId,
                    destination.selectedFeature,
                    onSuccess = context as Function0<Unit>,
                    onError = callbackAction as MultiplexConsumer
                )
            }

            // Other modes: space navigation with green room and feature fallbacks
            else -> {
                val network = handler as Network
                val greenRoom = network.greenRoomData
                // A host whose network has green room data goes straight to that room with no
                // feature. Otherwise an empty feature list falls back to the default space, and
                // only after that is the first feature opened. For example, a non-host with
                // features [A, B] opens A.
                if (network.isHost && greenRoom != null) {
                    (actionData as MainContainerFragment).launchSpace(
                        greenRoom.id,
                        null,
                        onSuccess = context as Function0<Unit>,
                        onError = callbackAction as InvokeOnAcceptConsumer
                    )
                } else if (network.features.isEmpty()) {
                    (actionData as MainContainerFragment).openDefaultSpace(context as Function0<Unit>)
                } else {
                    (actionData as MainContainerFragment).navigateToFeatureWithDefaults(
                        network.features.first().toOwnableSpaceFeature(),
                        onSuccess = context as Function0<Unit>
                    )
                }
            }
        }
    }
}
