/*
 * Lets one object act as a touch interceptor, tab configurator, media session and player listener
 * callback, Sentry hook or activity result callback. Each instance holds a target and an integer
 * kind. The invoked interface method casts target to the type it needs and, where one method
 * serves several behaviours, uses kind to pick a branch, with the else branch taking every
 * unlisted kind. A target of the wrong type for the invoked method makes the cast throw
 * ClassCastException. Nothing is kept between calls beyond target and kind, though several methods
 * write into the objects they receive.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.syrino.android.ui.dialogs

import android.app.Application
import android.os.RemoteException
import android.text.InputType
import android.view.MotionEvent
import android.view.Surface
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.c_2
import androidx.media3.session.CommandButton
import androidx.media3.session.I_2
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.Q_2
import androidx.media3.session.SessionResult
import androidx.media3.session.SessionToken
import androidx.media3.session.a0_2
import androidx.media3.session.b
import androidx.media3.session.e0
import androidx.media3.session.f0_2
import androidx.media3.session.z_2
import coil.EventListener
import coil.request.ImageRequest
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.search.SearchBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.OnInterceptTouchListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.bottom.LegacyChatTab
import com.syrino.android.app.navigation.bottom.LegacyMainTab
import com.syrino.android.app.navigation.bottom.LegacyNotificationsTab
import com.syrino.android.app.navigation.bottom.LegacyProfileTab
import com.syrino.android.app.navigation.bottom.LegacySearchTab
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.extensions.empty
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.ui.components.CheckBoxModel
import d3.d0_2
import d3.h1_2
import d3.l1_2
import io.intercom.android.sdk.activities.IntercomSheetActivity
import io.intercom.android.sdk.fcm.IntercomFcmMessengerService
import io.sentry.EnvelopeSender
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.ScopeCallback
import io.sentry.SentryLevel
import io.sentry.hints.Enqueable
import io.sentry.hints.Flushable
import io.sentry.transport.AsyncHttpTransport
import io.sentry.util.HintUtils
import k6.i_2
import org.apache.commons.io.function.IOBaseStream
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOPredicate
import org.apache.commons.io.function.IORunnable
import kotlin.math.abs

// Shared callback that picks its behaviour for [target] by [kind].
class CallbackDispatcher(@JvmField val target: Any, @JvmField val kind: Int) :
    OnInterceptTouchListener,
    ActivityResultCallback<Any?>,
    d0_2,
    Consumer<Any?>,
    androidx.media3.session.d0_2,
    a0_2,
    EventListener.Factory,
    MNResponder<Any, Any?>,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    TabLayoutMediator.TabConfigurationStrategy,
    OnCompleteListener<Any?>,
    HintUtils.SentryConsumer<Any?>,
    ScopeCallback,
    IOPredicate<Any?>,
    IOFunction<Any?, Any?>,
    ListenerSet.Event<Player.Listener>
{

    /**
     * Returns true only for a downward move of at least 15 pixels while dismissal is enabled and
     * the current fragment can navigate, allows swipe-to-dismiss and cannot scroll up. ACTION_DOWN
     * always returns false, so the child view keeps the gesture until a qualifying move arrives.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean
    {
        val dialog = target as FullScreenContainerDialog
        val fragment = dialog.currentFragment
        var consume = false

        // With dismissal disabled, every event, including ACTION_DOWN, returns false and dragY is
        // left untouched.
        if (dialog.isDismissEnabled) {
            when (ev.action) {
                // Both fields take the screen Y of the press, and later moves measure their offset
                // against dragY, which this method sets only here.
                MotionEvent.ACTION_DOWN -> dialog.apply {
                    dragY = ev.rawY
                    dragStartY = dragY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: a press at rawY 400 and a move to 410 give an offset of 10, so the
                    // method returns false; a move to 420 gives 20 with isDownwardDrag true, and
                    // the fragment checks decide.
                    val dragOffset = abs(ev.rawY - dialog.dragY)
                    val isDownwardDrag = ev.rawY > dialog.dragY

                    // Ignore small movements that are not a real drag
                    if (dragOffset < 15f) return false

                    // A null current fragment yields false, so without a fragment the dialog never
                    // intercepts.
                    consume = fragment?.run {
                        canNavigate()
                            && canSwipeToDismiss
                            && isDownwardDrag
                            && !canScrollUp()
                    } ?: false
                }
            }
        }

        return consume
    }

    /**
     * Builds the bottom tab for a TabLayoutMediator position and stores it on the adapter.
     * Positions map as 0 main, 1 chat, 2 search, 3 notifications and 4 profile, which is not the
     * order the branches are written in.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val adapter = target as TabAdapter
        val bottomTab = when (position) {
            0 -> {
                LegacyMainTab(tab, BottomTabView(tab.view.context))
                    .also { adapter.mainTab = it }
            }
            2 -> {
                LegacySearchTab(tab, BottomTabView(tab.view.context))
                    .also { adapter.searchTab = it }
            }
            1 -> {
                LegacyChatTab(tab, BottomTabView(tab.view.context))
                    .also { adapter.conversationsTab = it }
            }
            3 -> {
                LegacyNotificationsTab(tab, BottomTabView(tab.view.context))
                    .also { adapter.notificationTab = it }
            }
            4 -> {
                LegacyProfileTab(tab, BottomTabView(tab.view.context))
                    .also { adapter.profileTab = it }
            }
            else -> null
        }

        // Positions outside 0 to 4 leave the tab without an id, tag or custom view.
        bottomTab?.let {
            tab.id = it.tabId
            // The tag holds the wrapper itself, so code holding the TabLayout.Tab can get back to
            // it.
            tab.tag = it
            tab.customView = it.bottomTabView
        }
    }

    /**
     * With kind 2, target's fields are copied onto the session once. Any other kind may replace
     * the session's o using target.
     */
    override fun d(session: z_2)
    {
        when (kind) {
            2 -> {
                // A second call finds A already set, logs an error and calls release on x()
                // instead of overwriting the first values.
                if (session.A != null) {
                    Log.e(
                        "MCImplBase",
                        "Cannot be notified about the connection result many times. Probably a bug or malicious app."
                    )
                    session.x().release()
                    return
                }

                val connectionResult = (target as b).apply {
                    session.A = c
                    session.p = d
                    session.s = e
                    session.t = f
                    session.u = g
                    // v is computed from t and u, and r needs q, s and v, so these assignments
                    // must keep this order.
                    session.v = z_2.q(session.t, session.u)
                    session.q = k
                    session.r = CommandButton.copyWithUnavailableButtonsDisabled(session.q, session.s, session.v)
                    session.o = j
                }

                try {
                    // linkToDeath throws RemoteException when the binder is already dead. The
                    // session is then released and no token is built.
                    connectionResult.c.asBinder().linkToDeath(session.g, 0)
                } catch (ex: RemoteException) {
                    session.x().release()
                    return
                }

                // The token combines the uid, package name and platform token from e with values
                // from the result. It is built only after the death link succeeds.
                session.l = SessionToken(
                    session.e.getUid(),
                    SessionToken.TYPE_SESSION,
                    connectionResult.a,
                    connectionResult.b,
                    session.e.getPackageName(),
                    connectionResult.c,
                    connectionResult.h,
                    session.e.platformToken
                )
                session.F = connectionResult.i
                // b() on x() runs only after every field above, including F, has been assigned.
                session.x().b()
            }
            else -> {
                // Acts only when the session is connected and k is empty; otherwise target is
                // ignored.
                if (session.isConnected && session.k.isEmpty()) {
                    val playerInfo = session.o
                    val oldPosition = playerInfo.c
                    // o is replaced only when target's c exceeds the current c and f0_2.a accepts
                    // the pair. A value with an equal or smaller c never overwrites the current
                    // one.
                    if (oldPosition.c < (target as l1_2).c && f0_2.a(target, oldPosition)) {
                        session.o = playerInfo.f(target)
                    }
                }
            }
        }
    }


    /**
     * Forwards the session to target as a Consumer; the controller argument is not used.
     */
    override fun o(
        session: h1_2,
        controller: MediaSession.ControllerInfo
    ) {
        (target as Consumer<h1_2>).accept(session)
    }


    override fun accept(value: Any) {
        when (kind) {
            // Kind 4 hands target to the session as its video surface.
            4 -> (value as h1_2).setVideoSurface(target as Surface)
            16 -> {
                val flushable = value as Flushable
                val envelopeSender = target as EnvelopeSender
                // False means the wait ended before the flush finished. Only then is a warning
                // logged, and nothing is thrown.
                if (!flushable.waitFlush()) {
                    envelopeSender.logger.log(SentryLevel.WARNING, "Timed out waiting for envelope submission.")
                }
            }
            else -> {
                val enqueable = value as Enqueable
                val transport = target as AsyncHttpTransport
                // The hint is marked before the debug log; this branch sends nothing itself.
                enqueable.markEnqueued()
                val logger = transport.options.logger
                logger.log(SentryLevel.DEBUG, "Envelope enqueued")
            }
        }
    }

    /**
     * Kinds 23 to 26 pass target as cues, media metadata, metadata or video size. Every other kind
     * is treated as a device info change, so an unlisted kind with a non-DeviceInfo target throws
     * ClassCastException.
     */
    override fun invoke(listener: Player.Listener) {
        when (kind) {
            23 -> listener.onCues(target as CueGroup)
            24 -> listener.onMediaMetadataChanged((target as c_2).a.S)
            25 -> listener.onMetadata(target as Metadata)
            26 -> listener.onVideoSizeChanged(target as VideoSize)
            else -> listener.onDeviceInfoChanged(target as DeviceInfo)
        }
    }

    override fun run(scope: IScope) {
        when (kind) {
            // Kind 17 sets the scope's propagation context; every other kind replaces the scope's
            // transaction.
            17 -> scope.propagationContext = target as PropagationContext
            else -> scope.transaction = target as ITransaction
        }
    }

    override fun e(
        session: Q_2,
        controller: MediaSession.ControllerInfo,
        sequenceNumber: Int
    ): ListenableFuture<*> {
        return when (kind) {
            5 -> (session as I_2).I(controller, target as MediaLibraryService.LibraryParams)
            6 -> {
                // When m() is true, the call completes at once without touching target. Otherwise
                // o is called on target, a result with code 0 is recorded for this controller and
                // sequence number, and a completed future is returned.
                if (session.m()) {
                    Futures.immediateVoidFuture()
                } else {
                    val player = session.s
                    (target as a0_2).o(player, controller)
                    e0.y(controller, sequenceNumber, SessionResult(0))
                    Futures.immediateVoidFuture()
                }
            }
            else -> Assertions.checkNotNull(
                session.e.onSetRating(
                    session.k,
                    session.x(controller), target as Rating
                ),
                "Callback.onSetRating must return non-null future"
            )
        }
    }

    /**
     * Registers the incoming IORunnable as a close handler on the target stream and returns
     * whatever onClose returns.
     */
    override fun apply(value: Any?): Any? = (target as IOBaseStream<*, *, *>).onClose(value as IORunnable)

    /**
     * Kinds 10 and 13 run a UI side effect and return true. Any other kind returns the device
     * label with each character other than ASCII letters and spaces replaced by String.empty().
     */
    override fun accept(value: Any?): Any {
        return when (kind) {
            10 -> {
                (target as SearchFragment).getViewModel().onHighlightedHashtagFetch()
                true
            }
            13 -> {
                // The continue button is enabled exactly when the box is checked, so unchecking
                // disables it again.
                val checkBox = value as CheckBoxModel
                ((target as MigrationAuthorizationPopup).continueButton.model as ButtonModel)
                    .markEnabled(checkBox.isChecked())
                true
            }
            else -> {
                val mediaDevice = value as MediaDevice
                Regex("[^A-Za-z ]").replace(mediaDevice.label, String.empty())
            }
        }
    }

    // IOPredicate.negate's body: the opposite of the wrapped predicate.
    override fun test(value: Any?): Boolean = !(target as IOPredicate<Any?>).test(value)

    /**
     * The method is looked up on every call. A missing name raises NoSuchMethodException, and the
     * null receiver means it is invoked as a static method.
     */
    override fun onComplete(task: Task<Any?>) {
        // Intercom's own token callback (a private lambda of initialize); only reflection reaches it.
        IntercomFcmMessengerService::class.java
            .getDeclaredMethod("lambda\$initialize\$0", Application::class.java, Task::class.java)
            .apply { isAccessible = true }.invoke(null, target as Application, task)
    }

    /**
     * Every image request gets the same target listener; the request itself is not inspected.
     */
    override fun create(request: ImageRequest): EventListener = target as EventListener

    override fun onActivityResult(activityResult: Any?) {
        when (kind) {
            // The State's value is read when the result arrives, so a lambda written into the
            // State later is the one called.
            1 -> ((target as State<*>).value as (Any?) -> Any?).invoke(activityResult)
            // The activity's own file-pick result callback (a private lambda of onCreate); only
            // reflection reaches it.
            else -> IntercomSheetActivity::class.java
                .getDeclaredMethod("lambda\$onCreate\$1", ActivityResult::class.java)
                .apply { isAccessible = true }.invoke(target as IntercomSheetActivity, activityResult as ActivityResult)
        }
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        when (kind) {
            // Kind 11 makes the search bar focusable in touch mode only while touch exploration is
            // on.
            11 -> (target as SearchBar).isFocusableInTouchMode = enabled
            else -> {
                val holder = target as i_2
                // Nothing happens when h is null or when its input type is not TYPE_NULL.
                holder.h?.let {
                    if (it.inputType == InputType.TYPE_NULL) {
                        // Hide the view from accessibility while touch exploration is on
                        val options = if (enabled) ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
                                       else        ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                        // The importance is set on d, not on h, whose input type was checked.
                        ViewCompat.setImportantForAccessibility(holder.d, options)
                    }
                }
            }
        }
    }
}
