/*
 * Packs many unrelated one-argument callbacks into one class. Each instance holds a receiver and
 * an integer kind. invoke casts its argument and receiver to the types that kind expects, then
 * calls the matching method. The kinds cover text-field key and IME handling, focus entry and exit
 * for an embedded Android view, pull-to-refresh, fully-drawn reporting, picture recording, paging
 * factories, session transport events and several screen models. Because the class extends
 * FunctionReferenceImpl, the companion supplies the owner, name and signature passed to it. The
 * receiver must match the kind, or the casts in invoke throw.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package app.securetext

import android.graphics.Picture
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.viewinterop.containsDescendant
import androidx.compose.ui.viewinterop.getCurrentlyFocusedRect
import androidx.compose.ui.viewinterop.getEmbeddedView
import androidx.paging.SuspendingPagingSourceFactory
import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback as PictureHolder
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.onboarding.external.screens.searchnetwork.viewmodels.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import drawing.RecordingDrawAction
import androidx.compose.ui.viewinterop.FocusGroupPropertiesNode as FocusGroupNode
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.InternalCompletionHandler
import org.walletconnect.Session
import org.walletconnect.impls.WCSession
import androidx.activity.compose.ReportDrawnComposition as DrawnReportObserver

/** Bound function reference whose target call is chosen by [kind]. */
class FunctionReferenceAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    /**
     * Builds a one-argument reference with flags 0. Owner, name and signature are derived from
     * kind, so two instances with the same receiver and kind report the same metadata.
     */
    constructor(receiver: Any?, kind: Int) : this(
        1,
        receiver,
        ownerFor(kind),
        nameFor(kind),
        signatureFor(kind),
        0,
        kind
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Every branch yields Any?. Branches whose target returns nothing end with an explicit
        // Unit. The rest return the target's own result, such as a focus decision or a suspension
        // marker.
        return when (kind) {
            0 -> {
                // A null or wrongly typed argument makes this cast throw before the receiver is
                // touched. The same holds for every branch.
                val event = value as KeyEvent
                (receiver as TextFieldKeyInput).process(event)
            }
            1 -> {
                // For suspend targets, the argument is the caller's continuation.
                // startCoroutineUninterceptedOrReturn returns either the result at once or the
                // suspension marker, in which case the continuation is resumed later.
                val continuation = value as Continuation<Any?>
                val model = receiver as ProfileEditFragmentModel
                suspend { model.fetchAboutMeQuestions() }.startCoroutineUninterceptedOrReturn(continuation)
            }
            2 -> {
                val continuation = value as Continuation<Any?>
                val model = receiver as ProfileEditFragmentModel
                suspend { model.fetchAboutMeQuestions() }.startCoroutineUninterceptedOrReturn(continuation)
            }
            3 -> {
                val field = value as CustomField
                (receiver as ProfileEditFragmentModel).onCustomFieldEditClicked(field)
                Unit
            }
            4 -> {
                val field = value as CustomField
                (receiver as ProfileEditFragmentModel).onCustomFieldClearClicked(field)
                Unit
            }
            5 -> {
                val continuation = value as Continuation<Any?>
                val model = receiver as ProfileEditFragmentModel
                suspend { model.onScrolledToTarget() }.startCoroutineUninterceptedOrReturn(continuation)
            }
            6 -> {
                val target = value as ProfileEditScrollTarget
                (receiver as ProfileFragmentModel).onEditProfileClicked(target)
                Unit
            }
            7 -> {
                val imeAction = value as ImeAction
                (receiver as TextFieldDecoratorModifierNode).onImeActionPerformed(imeAction)
                Unit
            }
            8 -> {
                // Any Number is accepted and converted, for example an Int 3 becomes 3.0f. The
                // value from onPull is returned as the result.
                val pullDelta = (value as Number).toFloat()
                (receiver as PullRefreshState).onPull(pullDelta)
            }
            9 -> {
                val listener = value as () -> Unit
                (receiver as AndroidComposeView).registerOnEndApplyChangesListener(listener)
                Unit
            }
            10 -> {
                val direction = value as FocusDirection
                (receiver as AndroidComposeView).moveFocusInChildren(direction)
            }
            // Focus is entering the group. If neither the embedded view nor any of its descendants
            // holds focus, it asks the view to take focus in the converted direction, starting
            // from the currently focused rectangle.
            11 -> {
                val direction = value as FocusDirection
                val node = receiver as FocusGroupNode
                val view = node.getEmbeddedView()
                if (!view.isFocused && !view.hasFocus()) {
                    val focusOwner = node.requireOwner().focusOwner
                    val hostView = node.requireOwner() as View
                    if (view.requestInteropFocus(
                            direction.toAndroidFocusDirection(),
                            getCurrentlyFocusedRect(focusOwner, hostView, view)
                        )
                    ) {
                        // Default lets focus proceed when the view accepted it. Cancel stops the
                        // move when the view refused.
                        FocusRequester.Default
                    } else {
                        FocusRequester.Cancel
                    }
                } else {
                    // The view already holds focus, so nothing is requested and focus proceeds
                    // normally.
                    FocusRequester.Default
                }
            }
            12 -> {
                // Focus is leaving the group. Nothing needs to happen unless the embedded view
                // currently holds focus.
                val direction = value as FocusDirection
                val node = receiver as FocusGroupNode
                val view = node.getEmbeddedView()
                if (!view.hasFocus()) {
                    FocusRequester.Default
                } else {
                    val focusOwner = node.requireOwner().focusOwner
                    val hostView = node.requireOwner() as View
                    // A plain View has no children to move focus between, so focus goes straight
                    // back to the host. check throws IllegalStateException if the host refuses.
                    if (view !is ViewGroup) {
                        check(hostView.requestFocus()) { "host view did not take focus" }
                        FocusRequester.Default
                    } else {
                        val focusedRect = getCurrentlyFocusedRect(focusOwner, hostView, view)
                        // A direction with no Android equivalent falls back to FOCUS_DOWN.
                        val androidDirection = direction.toAndroidFocusDirection() ?: View.FOCUS_DOWN
                        val focusFinder = FocusFinder.getInstance()
                        val focusedChild = node.focusedChild
                        // The search starts from the group's focused child when one is known.
                        // Otherwise it starts from the rectangle of the current focus.
                        val nextView =
                            if (focusedChild != null) {
                                focusFinder.findNextFocus(hostView as ViewGroup, focusedChild, androidDirection)
                            } else {
                                focusFinder.findNextFocusFromRect(hostView as ViewGroup, focusedRect, androidDirection)
                            }
                        // If the next candidate still lies inside the embedded view, focus moves
                        // there. Cancel then keeps the Compose-side move from happening, so focus
                        // stays within the embedded view.
                        if (nextView != null && view.containsDescendant(nextView)) {
                            nextView.requestFocus(androidDirection, focusedRect)
                            FocusRequester.Cancel
                        } else {
                            // No target remains inside the embedded view, so the host takes focus
                            // back and the Compose focus move proceeds.
                            check(hostView.requestFocus()) { "host view did not take focus" }
                            FocusRequester.Default
                        }
                    }
                }
            }
            13 -> {
                val reporter = value as () -> Boolean
                val drawnObserver = receiver as DrawnReportObserver
                // Set from inside the observed block, so reads of snapshot state made by reporter
                // are tracked against it. When that state changes, checkReporter runs again.
                var reporterPassed = false
                val observer = drawnObserver.snapshotStateObserver
                observer.observeReads(reporter, drawnObserver.checkReporter) { reporterPassed = reporter() }
                // Once the reporter returns true, the predicate's scope is cleared. The reporter
                // is then removed from the fully-drawn reporter only if fully drawn has not yet
                // been reported. Finally the observer is cleared and stopped, so no further state
                // changes trigger checks.
                if (reporterPassed) {
                    observer.clear(drawnObserver.predicate)
                    val fullyDrawnReporter = drawnObserver.fullyDrawnReporter
                    if (!fullyDrawnReporter.isFullyDrawnReported) {
                        fullyDrawnReporter.removeReporter()
                    }
                    observer.clear()
                    observer.stop()
                }
                Unit
            }
            14 -> {
                val result = value as DeepLinkResult
                (receiver as MainContainerFragment).handlePostInitialDestinationFlows(result)
                Unit
            }
            15 -> {
                val field = value as CustomField
                (receiver as SettingsPrivateResponsesFragmentModel).onCustomFieldEdit(field)
                Unit
            }
            16 -> {
                val continuation = value as Continuation<Any?>
                val factory = receiver as SuspendingPagingSourceFactory<*, *>
                // Creates the paging source through the suspend factory. Like the other suspend
                // kinds, it may return the suspension marker instead of a source.
                suspend { factory.create() }.startCoroutineUninterceptedOrReturn(continuation)
            }
            17 -> {
                val network = value as Network
                (receiver as ExternalNetworkSearchFragmentModel).onNetworkSelected(network)
                Unit
            }
            18 -> {
                // A null cause is allowed here, because the cast is to a nullable Throwable.
                val cause = value as Throwable?
                (receiver as InternalCompletionHandler).invoke(cause)
                Unit
            }
            19 -> {
                val status = value as Session.Transport.Status
                (receiver as WCSession).handleStatus(status)
                Unit
            }
            20 -> {
                val message = value as Session.Transport.Message
                (receiver as WCSession).handleMessage(message)
                Unit
            }
            else -> {
                // Any kind outside 0 to 20, including negative values, lands here. A new Picture
                // is stored on the holder before recording, so the holder always references the
                // picture being drawn into.
                val scope = value as CacheDrawScope
                val holder = receiver as PictureHolder
                val picture = Picture()
                holder.cachedPicture = picture
                // The size is truncated toward zero, for example 100.7 by 40.2 becomes 100 by 40.
                val width = scope.size.width.toInt()
                val height = scope.size.height.toInt()
                scope.onDrawWithContent(RecordingDrawAction(width, height, 2, picture))
            }
        }
    }

    /**
     * Only kinds 3, 4, 7 and 14 get their own owner, name and signature. Every other kind reports
     * the fetchAboutMeQuestions metadata on ProfileEditFragmentModel, whatever its invoke branch
     * actually calls.
     */
    private companion object {
        fun ownerFor(kind: Int): Class<*> =
            when (kind) {
                3 -> ProfileEditFragmentModel::class.java
                4 -> ProfileEditFragmentModel::class.java
                7 -> TextFieldDecoratorModifierNode::class.java
                14 -> MainContainerFragment::class.java
                else -> ProfileEditFragmentModel::class.java
            }

        fun nameFor(kind: Int): String =
            when (kind) {
                3 -> "onCustomFieldEditClicked"
                4 -> "onCustomFieldClearClicked"
                7 -> "onImeActionPerformed"
                14 -> "handlePostInitialDestinationFlows"
                else -> "fetchAboutMeQuestions"
            }

        /**
         * The signature strings use JVM descriptor form, with the parameter types in parentheses
         * followed by the return type, where V stands for void.
         */
        fun signatureFor(kind: Int): String =
            when (kind) {
                3 -> "onCustomFieldEditClicked(Lcom/syrino/android/features/customfields/models/CustomField;)V"
                4 -> "onCustomFieldClearClicked(Lcom/syrino/android/features/customfields/models/CustomField;)V"
                7 -> "onImeActionPerformed-KlQnJC8(I)V"
                14 -> "handlePostInitialDestinationFlows(Lcom/syrino/android/app/navigation/deeplink/DeepLinkResult;)V"
                else -> "fetchAboutMeQuestions(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
            }
    }
}
