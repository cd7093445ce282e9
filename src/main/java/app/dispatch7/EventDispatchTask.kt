@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.dispatch7

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.C
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.Timeline
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaPeriod
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.extractor.SeekMap
import androidx.media3.ui.PlayerView
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.TransactionExecutor
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.workers.setRetry
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.ProgressOutputStream
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.SessionEventsState
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.google.common.util.concurrent.ListenableFuture
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList

/**
 * Runs one of several posted callbacks, selected by [kind], on [target] with [payload].
 */
class EventDispatchTask(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each kind expects one exact target/payload pairing. A mismatched pairing throws
        // ClassCastException. Any kind outside 0..28 falls to the else branch and is cast as
        // String and Bundle.
        when (kind) {
            0 -> {
                val bridge = target as YouTubePlayerBridge
                val quality = payload as PlayerConstants.PlaybackQuality
                bridge.youTubePlayerOwner.listeners.forEach { it.onPlaybackQualityChange(bridge.youTubePlayerOwner.getInstance(), quality) }
            }
            1 -> {
                val bridge = target as YouTubePlayerBridge
                val rate = payload as PlayerConstants.PlaybackRate
                bridge.youTubePlayerOwner.listeners.forEach { it.onPlaybackRateChange(bridge.youTubePlayerOwner.getInstance(), rate) }
            }
            2 -> {
                val bridge = target as YouTubePlayerBridge
                val videoId = payload as String
                bridge.youTubePlayerOwner.listeners.forEach { it.onVideoId(bridge.youTubePlayerOwner.getInstance(), videoId) }
            }
            3 -> {
                val bridge = target as YouTubePlayerBridge
                val error = payload as PlayerConstants.PlayerError
                bridge.youTubePlayerOwner.listeners.forEach { it.onError(bridge.youTubePlayerOwner.getInstance(), error) }
            }
            4 -> {
                val bridge = target as YouTubePlayerBridge
                val state = payload as PlayerConstants.PlayerState
                bridge.youTubePlayerOwner.listeners.forEach { it.onStateChange(bridge.youTubePlayerOwner.getInstance(), state) }
            }
            5 -> {
                val transition = target as ViewTransition
                val views = payload as Array<View>
                // A tag key of -1 means that step is skipped. Each view gets its own
                // System.nanoTime() reading, so the values can differ slightly between views.
                if (transition.mSetsTag != -1) {
                    for (view in views) {
                        view.setTag(transition.mSetsTag, System.nanoTime())
                    }
                }
                if (transition.mClearsTag != -1) {
                    for (view in views) {
                        // Clears the mClearsTag tag on every view by setting it to null.
                        view.setTag(transition.mClearsTag, null)
                    }
                }
            }
            6 -> {
                val queue = target as DispatchQueue
                val runnable = payload as Runnable
                // A full queue throws instead of silently dropping the runnable. drainQueue runs
                // only after the runnable was accepted.
                if (!queue.queue.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                queue.drainQueue()
            }
            7 -> {
                val player = target as SimpleBasePlayer
                Util.castNonNull(player.state)
                val pending = player.pendingOperations
                // The finished future leaves the pending set. State is pushed only when none remain
                // and the player is not released, so the last completion triggers a single update.
                pending.remove(payload as ListenableFuture<*>)
                if (pending.isEmpty() && !player.released) {
                    player.updateStateAndInformListeners(player.getState(), false, false)
                }
            }
            8 -> {
                val dispatcher = target as AudioRendererEventListener.EventDispatcher
                // A null listener throws NullPointerException before any event is sent.
                val eventDispatcher = dispatcher.listener ?: throw NullPointerException()
                eventDispatcher.onAudioDecoderReleased(payload as String)
            }
            9 -> {
                val listener = target as AudioSink.Listener
                val trackConfig = payload as AudioSink.AudioTrackConfig
                listener.onAudioTrackReleased(trackConfig)
            }
            10 -> {
                val source = target as ProgressiveMediaPeriod
                val seekMap = payload as SeekMap
                // When icyHeaders is non-null the extracted seek map is replaced by an unseekable
                // one with unknown duration. durationUs still takes the extracted map's duration
                // either way.
                source.seekMap = if (source.icyHeaders == null) seekMap else SeekMap.Unseekable(C.TIME_UNSET)
                source.durationUs = seekMap.durationUs
                // z holds only when the length is not known and the duration is C.TIME_UNSET. In
                // that case dataType becomes 7, and otherwise 1.
                val z = !source.isLengthKnown && seekMap.durationUs == C.TIME_UNSET
                source.isLive = z
                source.dataType = if (z) 7 else 1
                // If prepared, the listener receives the refreshed duration, seekability and z.
                // Otherwise maybeFinishPrepare() runs instead.
                if (source.prepared) source.listener.onSourceInfoRefreshed(source.durationUs, seekMap.isSeekable, source.isLive) else source.maybeFinishPrepare()
            }
            11 -> {
                val manager = target as BasePreloadManager<*>
                val mediaSource = payload as MediaSource
                // The whole check and removal happen under the manager's lock.
                synchronized(manager.lock) {
                    // Nothing is removed unless the head entry's source is this exact instance,
                    // compared by reference.
                    if (!manager.sourceHolderPriorityQueue.isEmpty() &&
                        Assertions.checkNotNull(manager.sourceHolderPriorityQueue.peek()).mediaSource === mediaSource
                    ) {
                        // The matching head is always polled. Further heads are polled until the
                        // queue is empty or maybeStartPreloadNextSource() returns true.
                        do {
                            manager.sourceHolderPriorityQueue.poll()
                        } while (!manager.sourceHolderPriorityQueue.isEmpty() && !manager.maybeStartPreloadNextSource())
                    }
                }
            }
            12 -> {
                val source = target as PreloadMediaSource
                val timeline = payload as Timeline
                // onSourcePreparedNotified is set before onSourcePrepared runs, so this block runs at most once per
                // source, even if the callback re-enters.
                if (!source.prepareSourceCalled() && !source.onSourcePreparedNotified) {
                    source.onSourcePreparedNotified = true
                    if (source.preloadControl.onSourcePrepared(source)) {
                        val window = Timeline.Window()
                        val period = Timeline.Period()
                        // Resolves the period and its start position for window index 0 at
                        // startPositionUs. The first value keys the period id, and the second is the
                        // start position.
                        val duration = timeline.getPeriodPositionUs(
                            window,
                            period,
                            0,
                            source.startPositionUs
                        )
                        val createPeriod = source.createPeriod(
                            MediaSource.MediaPeriodId(duration.first),
                            source.allocator,
                            duration.second
                        )
                        val callback = source.PreloadMediaPeriodCallback(duration.second)
                        createPeriod.callback = callback
                        // If the period is already prepared, the callback fires at once rather
                        // than waiting.
                        if (createPeriod.prepared) {
                            callback.onPrepared(createPeriod)
                        }
                        // prepareInternalCalled guards prepare so the wrapped period is prepared
                        // only once.
                        if (!createPeriod.prepareInternalCalled) {
                            createPeriod.prepareInternal(duration.second)
                        }
                    }
                }
            }
            13 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val videoSize = payload as VideoSize
                val eventDispatcher = dispatcher.listener
                // The !! throws NullPointerException when the listener is null, and then no event is
                // delivered. Kinds 14 and 15 follow the same rule.
                eventDispatcher!!.onVideoSizeChanged(videoSize)
            }
            14 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val exception = payload as Exception
                val eventDispatcher = dispatcher.listener
                eventDispatcher!!.onVideoCodecError(exception)
            }
            15 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val decoderName = payload as String
                val eventDispatcher = dispatcher.listener
                eventDispatcher!!.onVideoDecoderReleased(decoderName)
            }
            16 -> {
                val playerView = target as PlayerView
                val bitmap = payload as Bitmap
                playerView.setImage(BitmapDrawable(playerView.resources, bitmap))
                if (!playerView.hasSelectedVideoTrack()) {
                    playerView.showImage()
                    playerView.closeShutter()
                }
            }
            17 -> {
                val client = target as MultiInstanceInvalidationClient
                val tables = payload as Array<String>
                // The spread operator passes the array as varargs. An empty array passes no table
                // names.
                client.invalidationTracker.notifyObserversByTableNames(*tables)
            }
            18 -> {
                val runnable = target as Runnable
                val transactionExecutor = payload as TransactionExecutor
                try {
                    runnable.run()
                } finally {
                    transactionExecutor.scheduleNext()
                }
            }
            19 -> {
                val wrapper = target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val windowLayoutInfo = payload as WindowLayoutInfo
                wrapper.callback.accept(windowLayoutInfo)
            }
            20 -> {
                (target as ComponentActivity).addObserverForBackInvoker(payload as OnBackPressedDispatcher)
            }
            21 -> {
                val worker = target as ConstraintTrackingWorker
                val future = payload as ListenableFuture<ListenableWorker.Result>
                val lock = worker.lock
                // The check of areConstraintsUnmet and the hand-off both happen under the lock.
                // When the constraints are unmet, retry is marked and the future is not forwarded.
                synchronized(lock) {
                    if (worker.areConstraintsUnmet) {
                        worker.future.setRetry()
                    } else {
                        worker.future.setFuture(future)
                    }
                }
            }
            22 -> {
                (target as AccessTokenManager).refreshCurrentAccessTokenImpl(
                    payload as AccessToken.AccessTokenRefreshCallback
                )
            }
            23 -> {
                FacebookSdk.publishInstallAndWaitForResponse(target as Context, payload as String)
            }
            24 -> {
                callPrivateLambda(
                    GraphRequest.Companion::class.java, "runCallbacks\$lambda-2",
                    arrayOf(ArrayList::class.java, GraphRequestBatch::class.java),
                    target as ArrayList<GraphRequest>,
                    payload as GraphRequestBatch
                )
            }
            25 -> {
                callPrivateLambda(
                    ProgressOutputStream::class.java, "reportBatchProgress\$lambda-0",
                    arrayOf(GraphRequestBatch.Callback::class.java, ProgressOutputStream::class.java),
                    target as GraphRequestBatch.OnProgressCallback,
                    payload as ProgressOutputStream
                )
            }
            26 -> {
                callPrivateLambda(
                    AppEventQueue::class.java, "add\$lambda-3",
                    arrayOf(AccessTokenAppIdPair::class.java, AppEvent::class.java),
                    target as AccessTokenAppIdPair,
                    payload as AppEvent
                )
            }
            27 -> {
                callPrivateLambda(
                    AppEventQueue::class.java, "handleResponse\$lambda-5",
                    arrayOf(AccessTokenAppIdPair::class.java, SessionEventsState::class.java),
                    target as AccessTokenAppIdPair,
                    payload as SessionEventsState
                )
            }
            28 -> {
                val loggerImpl = payload as AppEventsLoggerImpl
                callPrivateLambda(
                    AppEventsLoggerImpl.Companion::class.java, "initializeLib\$lambda-4",
                    arrayOf(Context::class.java, AppEventsLoggerImpl::class.java),
                    target as Context,
                    loggerImpl
                )
            }
            else -> {
                val str = target as String
                val bundle = payload as Bundle
                callPrivateLambda(
                    CodelessLoggingEventListener::class.java, "logEvent\$lambda-0",
                    arrayOf(String::class.java, Bundle::class.java),
                    str,
                    bundle
                )
            }
        }
    }
}

/**
 * Runs a library's private static lambda body (the shrinker had merged it into this dispatcher):
 * Kotlin can't name those methods, so they are reached by reflection; an exception they throw is
 * rethrown as is.
 */
internal fun callPrivateLambda(owner: Class<*>, name: String, types: Array<Class<*>>, vararg args: Any?) {
    val method = owner.getDeclaredMethod(name, *types)
    method.isAccessible = true
    try {
        method.invoke(null, *args)
    } catch (e: InvocationTargetException) {
        throw e.cause ?: e
    }
}
