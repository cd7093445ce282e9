/*
 * Carries out one of seventeen numbered deferred jobs on target, or a fallback for any other kind,
 * and the kind alone decides how target is cast and what is called on it. The instance keeps no
 * state beyond these two values, so every run of the same instance repeats the same branch.
 * Several branches reach library fields that Kotlin can't name, through privateField. The branches
 * that lock hold their monitors only around flag checks and copying, and the storage writes that
 * follow happen after the locks are released.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.dispatch5

import app.dispatch7.callPrivateLambda
import android.location.Location
import androidx.collection.IntObjectMap
import androidx.collection.MutableIntObjectMap
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.SemanticsNodeCopy
import androidx.compose.ui.semantics.SemanticsNodeWithAdjustedBounds
import androidx.compose.ui.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.offline.DownloadHelper
import com.facebook.appevents.suggestedevents.ViewObserver
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.views.ui.LiveVideoView
import com.syrino.android.presenters.permission.DevicePermissionHandler
import app.settings.plan.ClickHandlerLambda as ActionConsumer
import app.location.SingleLocationListener
import app.tasks.DeferredTask
import app.analytics.AnalyticsListenerEvent
import app.media.PreparationCallback
import app.conversation.ConversationActionLambda
import com.google.firebase.crashlytics.internal.metadata.KeysMap
import java.lang.reflect.Field
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.concurrent.TimedSemaphore
import org.apache.commons.lang3.function.Failable
import org.apache.commons.lang3.function.FailableRunnable

/**
 * Runs one of several deferred actions on [target], selected by [kind].
 */
class DispatchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    /**
     * Every branch casts target before doing anything else, so a kind that doesn't match the
     * target type fails with ClassCastException before any side effect.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as PermissionsRequestComposite
                // first() throws NoSuchElementException when no permission is pending; with
                // several pending, the map's iteration order decides which one is handled.
                val pendingPermission = owner.pendingPermissions.keys.first()
                DevicePermissionHandler.handlePermission(
                    false,
                    ActionConsumer(owner, pendingPermission, 13),
                    pendingPermission
                )
            }

            1 -> {
                val vpsp = target as DeferredTask
                vpsp.execute()
            }

            2 -> {
                val defaultAnalyticsCollector = target as DefaultAnalyticsCollector
                // One event time is created and used both for the event and inside its
                // AnalyticsListenerEvent, so both carry the same time.
                val eventTime = defaultAnalyticsCollector.generateCurrentPlayerMediaPeriodEventTime()
                defaultAnalyticsCollector.sendEvent(
                    eventTime,
                    AnalyticsListener.EVENT_PLAYER_RELEASED,
                    AnalyticsListenerEvent(eventTime, 5)
                )
                // Listeners are released only after the released event has been sent, so the
                // listeners that are still registered receive it.
                defaultAnalyticsCollector.listeners.release()
            }

            3 -> {
                // The FailableRunnable runs through Functions.run, so a failure thrown by it
                // surfaces from run() even though Runnable declares no checked exceptions.
                Functions.run(target as Functions.FailableRunnable<*>)
            }

            4 -> {
                val timedSemaphore = target as TimedSemaphore
                // Holding the semaphore's own monitor is what allows notifyAll below; calling it
                // without that monitor throws IllegalMonitorStateException.
                synchronized(timedSemaphore) {
                    // Closing a period, traced: with acquireCount 7 and totalAcquireCount 20,
                    // lastCallsPerPeriod becomes 7, the total becomes 27, periodCount rises by one
                    // and acquireCount drops to 0.
                    timedSemaphore.lastCallsPerPeriod = timedSemaphore.acquireCount
                    timedSemaphore.totalAcquireCount += timedSemaphore.lastCallsPerPeriod.toLong()
                    // Once the count is reset, notifyAll wakes every thread waiting on the
                    // semaphore's monitor so it can retry in the new period.
                    timedSemaphore.periodCount++
                    // The field shares its name with the public getAcquireCount(), so Kotlin
                    // reaches it only by reflection.
                    privateField(TimedSemaphore::class.java, "acquireCount").setInt(timedSemaphore, 0)
                    (timedSemaphore as java.lang.Object).notifyAll()
                }
            }

            5 -> {
                val singleLocationListener = target as SingleLocationListener
                // The timeout task reference is dropped first, and then the listener is called
                // with a null location, which is the only place in this class where a null
                // location is passed.
                singleLocationListener.timeoutTask = null
                singleLocationListener.onLocationChanged(null as Location?)
            }

            6 -> {
                val reference = target as androidx.media3.exoplayer.drm.d_2
                // c is set only after the release and the removal, so any later run of this kind
                // on the same reference skips both.
                if (!reference.c) {
                    reference.b?.release(reference.a)
                    reference.d.m.remove(reference)
                    reference.c = true
                }
            }

            7 -> {
                (target as androidx.media3.exoplayer.drm.b).release(null)
            }

            8 -> {
                // Hands callPrivateLambda the declaring class, the private method's name, its
                // single ViewObserver parameter type and the observer as the argument.
                callPrivateLambda(
                    ViewObserver::class.java, "process\$lambda-0",
                    arrayOf(ViewObserver::class.java),
                    target as ViewObserver
                )
            }

            9 -> {
                val component = target as ComposerComponent
                // Scrolls the edit text so that the caret position at selectionStart is in view.
                component.binding.contentEditText.bringPointIntoView(
                    component.binding.contentEditText.selectionStart
                )
            }

            10 -> {
                val androidContentCaptureManager = target as AndroidContentCaptureManager
                // While content capture is disabled nothing happens at all, not even the snapshot
                // refresh further down.
                if (androidContentCaptureManager.isEnabled) {
                    val ownerView: AndroidComposeView = androidContentCaptureManager.view
                    // Layout runs first so that the semantics tree read below reflects current
                    // positions.
                    ownerView.measureAndLayout()
                    // Disappear events always go first; the served library works them out without
                    // the root and copy it was once passed.
                    androidContentCaptureManager.sendContentCaptureDisappearEvents()
                    // Appear events compare the live unmerged root with the root copy saved at the
                    // end of the previous run of this block.
                    androidContentCaptureManager.sendContentCaptureAppearEvents(
                        ownerView.semanticsOwner.unmergedRootSemanticsNode,
                        androidContentCaptureManager.previousSemanticsRoot
                    )
                    val currentSemanticsNode: IntObjectMap<SemanticsNodeWithAdjustedBounds> =
                        androidContentCaptureManager.currentSemanticsNodes
                    val copyMap: MutableIntObjectMap<SemanticsNodeCopy> = androidContentCaptureManager.previousSemanticsNodes
                    // Each current node is checked against the copy stored under its id by the
                    // previous run, and only the Text property is examined.
                    currentSemanticsNode.forEachKey { key ->
                        val prev = copyMap[key]
                        val newNode = currentSemanticsNode[key]?.semanticsNode
                            ?: throwIllegalStateExceptionForNullCheck("no value for specified key")
                        // An id with no stored copy was not present in the last snapshot, so its
                        // text is reported without any comparison.
                        if (prev == null) {
                            // no previous copy: report the current text
                            for (entry in newNode.unmergedConfig) {
                                val key = entry.key
                                // The inner loop reacts only to the Text entry, so each node
                                // yields at most one text event per run.
                                if (key == SemanticsProperties.Text) {
                                    val textList = newNode.unmergedConfig.getOrNull(
                                        SemanticsProperties.Text
                                    )
                                    // When the list is empty or its first item isn't an
                                    // AnnotatedString, text is null and the event carries the
                                    // string "null".
                                    val text = textList?.firstOrNull() as? AnnotatedString
                                    androidContentCaptureManager.sendContentCaptureTextUpdateEvent(
                                        newNode.id,
                                        text.toString()
                                    )
                                }
                            }
                        } else {
                            // compare to detect changes and report them
                            for (entry in newNode.unmergedConfig) {
                                val key = entry.key
                                if (key == SemanticsProperties.Text) {
                                    val prevTextList = prev.unmergedConfig.getOrNull(
                                        SemanticsProperties.Text
                                    )
                                    val prevText = prevTextList?.firstOrNull() as? AnnotatedString
                                    val newTextList = newNode.unmergedConfig.getOrNull(
                                        SemanticsProperties.Text
                                    )
                                    val newText = newTextList?.firstOrNull() as? AnnotatedString
                                    // AnnotatedString equality decides: a previous "Hi" and a new
                                    // "Hi!" send one event with "Hi!", while identical text sends
                                    // none. A node that lost its Text property sends nothing,
                                    // because the loop walks only the new configuration.
                                    if (prevText != newText) {
                                        androidContentCaptureManager.sendContentCaptureTextUpdateEvent(
                                            newNode.id,
                                            newText.toString()
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The stored copies are rebuilt from scratch so that the next run compares
                    // against this run's nodes, and ids that have since vanished are not kept.
                    copyMap.clear()
                    val currentSemanticsNode2: IntObjectMap<SemanticsNodeWithAdjustedBounds> =
                        androidContentCaptureManager.currentSemanticsNodes
                    currentSemanticsNode2.forEach { key2, value2 ->
                        copyMap.set(
                            key2,
                            SemanticsNodeCopy(
                                value2.semanticsNode,
                                androidContentCaptureManager.currentSemanticsNodes
                            )
                        )
                    }
                    // The root copy saved here is what the next run's appear events compare
                    // against.
                    androidContentCaptureManager.previousSemanticsRoot =
                        SemanticsNodeCopy(ownerView.semanticsOwner.unmergedRootSemanticsNode, androidContentCaptureManager.currentSemanticsNodes)
                    // The flag is reset only after the whole snapshot has been stored.
                    androidContentCaptureManager.checkingForSemanticsChanges = false
                }
            }

            11 -> {
                (target as PreparationCallback).onPrepared()
            }

            12 -> {
                // The lock makes the mark check, the read and the unmarking a single step, so of
                // two runs of this case only one sees the mark and writes.
                val userMetadata = target as UserMetadata
                var didSet = false
                var userId: String? = null
                // The userId reference shares its name with the public getUserId(), so Kotlin
                // reaches it only by reflection.
                val userIdReference = privateField(UserMetadata::class.java, "userId")
                    .get(userMetadata) as AtomicMarkableReference<String?>
                synchronized(userIdReference) {
                    if (userIdReference.isMarked) {
                        userId = userMetadata.getUserId()
                        userIdReference.set(userId, false)
                        didSet = true
                    }
                }
                // The write happens outside the lock so that storage work doesn't hold it, and
                // didSet ensures an unmarked id is not written.
                if (didSet) {
                    userMetadata.metaDataStore.writeUserData(userMetadata.sessionIdentifier, userId)
                }
            }

            13 -> {
                val pendingWriter = target as UserMetadata.SerializeableKeysMap
                (pendingWriter.queuedSerializer as AtomicReference<Any?>).set(null)
                // unmodifiableFuture stays null unless the map was marked; in that case it holds a
                // copy, so the write below never sees later edits to store.keys.
                var unmodifiableFuture: Map<*, *>? = null
                synchronized(pendingWriter) {
                    // Only marked keys are written: the mark is cleared while the same KeysMap
                    // stays in the reference, so each marking leads to one write.
                    if ((pendingWriter.map as AtomicMarkableReference<*>).isMarked) {
                        val store = (pendingWriter.map as AtomicMarkableReference<KeysMap>).reference
                        // The copy is taken under the KeysMap's own lock, so any other code that
                        // locks it can't change the keys mid-copy.
                        synchronized(store) {
                            unmodifiableFuture = Collections.unmodifiableMap(HashMap(store.keys))
                        }
                        (pendingWriter.map as AtomicMarkableReference<KeysMap>).set(
                            (pendingWriter.map as AtomicMarkableReference<KeysMap>).reference,
                            false
                        )
                    }
                }
                // Like the user id write, this runs after both locks are released, and isInternal
                // is passed through to writeKeyData unchanged.
                if (unmodifiableFuture != null) {
                    // The outer UserMetadata of the keys map is its synthetic this$0 field, which
                    // Kotlin can't name: read by reflection.
                    val it = privateField(UserMetadata.SerializeableKeysMap::class.java, "this\$0")
                        .get(pendingWriter) as UserMetadata
                    it.metaDataStore.writeKeyData(
                        it.sessionIdentifier,
                        unmodifiableFuture!! as Map<String, String>,
                        pendingWriter.isInternal
                    )
                }
            }

            14 -> {
                // Behaves like kind 3, but runs through Failable.run and its FailableRunnable
                // type.
                Failable.run(target as FailableRunnable<*>)
            }

            15 -> {
                val liveVideoView = target as LiveVideoView
                val mediaUri = liveVideoView.mediaUri
                // Nothing is loaded when mediaUri is null, and the safe call also skips the load
                // when there is no player.
                if (mediaUri != null) {
                    liveVideoView.player?.load(mediaUri)
                }
            }

            16 -> {
                val downloadHelper = target as DownloadHelper
                // checkNotNull throws when no callback has been set, rather than skipping the
                // prepared notice without a sign.
                Assertions.checkNotNull(downloadHelper.callback).onPrepared(downloadHelper)
            }

            else -> {
                (target as ConversationActionLambda).perform()
            }
        }
    }
}

/** A library's field that Kotlin can't name, made accessible. */
private fun privateField(owner: Class<*>, name: String): Field =
    owner.getDeclaredField(name).apply { isAccessible = true }
