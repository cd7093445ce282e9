@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.dispatch7

import android.content.Context
import android.graphics.Bitmap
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
import androidx.media3.exoplayer.source.preload.a_2
import androidx.media3.exoplayer.source.preload.e_2
import androidx.media3.exoplayer.source.preload.k_2
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.extractor.SeekMap
import androidx.media3.ui.PlayerView
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.TransactionExecutor
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.workers.`access$setRetry`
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
                bridge.a.listeners.forEach { it.onPlaybackQualityChange(bridge.a.getInstance(), quality) }
            }
            1 -> {
                val bridge = target as YouTubePlayerBridge
                val rate = payload as PlayerConstants.PlaybackRate
                bridge.a.listeners.forEach { it.onPlaybackRateChange(bridge.a.getInstance(), rate) }
            }
            2 -> {
                val bridge = target as YouTubePlayerBridge
                val videoId = payload as String
                bridge.a.listeners.forEach { it.onVideoId(bridge.a.getInstance(), videoId) }
            }
            3 -> {
                val bridge = target as YouTubePlayerBridge
                val error = payload as PlayerConstants.PlayerError
                bridge.a.listeners.forEach { it.onError(bridge.a.getInstance(), error) }
            }
            4 -> {
                val bridge = target as YouTubePlayerBridge
                val state = payload as PlayerConstants.PlayerState
                bridge.a.listeners.forEach { it.onStateChange(bridge.a.getInstance(), state) }
            }
            5 -> {
                val transition = target as ViewTransition
                val views = payload as Array<View>
                // A tag key of -1 means that step is skipped. Each view gets its own
                // System.nanoTime() reading, so the values can differ slightly between views.
                if (transition.p != -1) {
                    for (view in views) {
                        view.setTag(transition.p, System.nanoTime())
                    }
                }
                if (transition.q != -1) {
                    for (view in views) {
                        // Clears the q tag on every view by setting it to null.
                        view.setTag(transition.q, null)
                    }
                }
            }
            6 -> {
                val queue = target as DispatchQueue
                val runnable = payload as Runnable
                // A full queue throws instead of silently dropping the runnable. drainQueue runs
                // only after the runnable was accepted.
                if (!queue.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                queue.drainQueue()
            }
            7 -> {
                val player = target as SimpleBasePlayer
                Util.castNonNull(player.f)
                val pending = player.d
                // The finished future leaves the pending set. State is pushed through r only when
                // none remain and g is false, so the last completion triggers a single update.
                pending.remove(payload as ListenableFuture<*>)
                if (pending.isEmpty() && !player.g) {
                    player.r(player.getState(), false, false)
                }
            }
            8 -> {
                val dispatcher = target as AudioRendererEventListener.EventDispatcher
                // A null b throws NullPointerException before any event is sent.
                val eventDispatcher = dispatcher.b ?: throw NullPointerException()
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
                // When s is non-null the extracted seek map is replaced by an unseekable one with
                // unknown duration. B still takes the extracted map's duration either way.
                source.A = if (source.s == null) seekMap else SeekMap.Unseekable(C.TIME_UNSET)
                source.B = seekMap.durationUs
                // z holds only when H is false and the duration is C.TIME_UNSET. In that case D
                // becomes 7, and otherwise 1.
                val z = !source.H && seekMap.durationUs == C.TIME_UNSET
                source.C = z
                source.D = if (z) 7 else 1
                // If w is set, the listener receives the refreshed duration, seekability and z.
                // Otherwise e() runs instead.
                if (source.w) source.g.onSourceInfoRefreshed(source.B, seekMap.isSeekable, source.C) else source.e()
            }
            11 -> {
                val manager = target as BasePreloadManager<*>
                val mediaSource = payload as MediaSource
                // The whole check and removal happen under the lock on manager.a.
                synchronized(manager.a) {
                    // Nothing is removed unless the head entry's source is this exact instance,
                    // compared by reference.
                    if (!manager.f.isEmpty() &&
                        Assertions.checkNotNull(manager.f.peek() as a_2?).a === mediaSource
                    ) {
                        // The matching head is always polled. Further heads are polled until the
                        // queue is empty or a() returns true.
                        do {
                            manager.f.poll()
                        } while (!manager.f.isEmpty() && !manager.a())
                    }
                }
            }
            12 -> {
                val source = target as PreloadMediaSource
                val timeline = payload as Timeline
                // w is set before onSourcePrepared runs, so this block runs at most once per
                // source, even if the callback re-enters.
                if (!source.prepareSourceCalled() && !source.w) {
                    source.w = true
                    if (source.k.onSourcePrepared(source)) {
                        val window = Timeline.Window()
                        val period = Timeline.Period()
                        // Resolves the period and its start position for window index s at
                        // position 0. The first value keys the period id, and the second is the
                        // start position.
                        val duration = timeline.getPeriodPositionUs(
                            window,
                            period,
                            0,
                            source.s
                        )
                        val createPeriod = source.createPeriod(
                            MediaSource.MediaPeriodId(duration.first),
                            source.o,
                            duration.second
                        )
                        val callback = k_2(source, duration.second)
                        createPeriod.d = callback
                        // If the period is already flagged c, the callback fires at once rather
                        // than waiting.
                        if (createPeriod.c) {
                            callback.onPrepared(createPeriod)
                        }
                        // b guards prepare so the wrapped period is prepared only once.
                        if (!createPeriod.b) {
                            createPeriod.b = true
                            createPeriod.a.prepare(e_2(createPeriod), duration.second)
                        }
                    }
                }
            }
            13 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val videoSize = payload as VideoSize
                val eventDispatcher = dispatcher.b
                // The !! throws NullPointerException when b is null, and then no event is
                // delivered. Kinds 14 and 15 follow the same rule.
                eventDispatcher!!.onVideoSizeChanged(videoSize)
            }
            14 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val exception = payload as Exception
                val eventDispatcher = dispatcher.b
                eventDispatcher!!.onVideoCodecError(exception)
            }
            15 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val decoderName = payload as String
                val eventDispatcher = dispatcher.b
                eventDispatcher!!.onVideoDecoderReleased(decoderName)
            }
            16 -> {
                val playerView = target as PlayerView
                val bitmap = payload as Bitmap
                PlayerView.a(playerView, bitmap)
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
                wrapper.c.accept(windowLayoutInfo)
            }
            20 -> {
                ComponentActivity.`access$addObserverForBackInvoker`(
                    target as ComponentActivity,
                    payload as OnBackPressedDispatcher
                )
            }
            21 -> {
                val worker = target as ConstraintTrackingWorker
                val future = payload as ListenableFuture<ListenableWorker.Result>
                val lock = worker.b
                // The check of c and the hand-off both happen under lock b. When c is set, retry
                // is marked and the future is not forwarded.
                synchronized(lock) {
                    if (worker.c) {
                        `access$setRetry`(worker.d)
                    } else {
                        worker.d.setFuture(future)
                    }
                }
            }
            22 -> {
                AccessTokenManager.b(
                    target as AccessTokenManager,
                    payload as AccessToken.AccessTokenRefreshCallback
                )
            }
            23 -> {
                FacebookSdk.i(target as Context, payload as String)
            }
            24 -> {
                GraphRequest.Companion.b(
                    target as ArrayList<GraphRequest>,
                    payload as GraphRequestBatch
                )
            }
            25 -> {
                ProgressOutputStream.a(
                    target as GraphRequestBatch.OnProgressCallback,
                    payload as ProgressOutputStream
                )
            }
            26 -> {
                AppEventQueue.b(
                    target as AccessTokenAppIdPair,
                    payload as AppEvent
                )
            }
            27 -> {
                AppEventQueue.d(
                    target as AccessTokenAppIdPair,
                    payload as SessionEventsState
                )
            }
            28 -> {
                val loggerImpl = payload as AppEventsLoggerImpl
                AppEventsLoggerImpl.Companion.a(target as Context, loggerImpl)
            }
            else -> {
                val str = target as String
                val bundle = payload as Bundle
                CodelessLoggingEventListener.a(str, bundle)
            }
        }
    }
}
