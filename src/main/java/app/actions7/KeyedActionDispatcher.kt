/*
 * Bundles five unrelated callbacks behind one class that carries a single string and an integer
 * selector. They are an RxJava source that emits a locally loaded bitmap wrapped in MNOptional, a
 * ConstraintLayout easing interpolator, a Firebase Messaging task continuation for topic changes,
 * a Media3 library-session command, and a Sentry options configurer. Every interface method reads
 * the same value field, so an instance is only meaningful for the interface its caller uses it
 * through. Only then and e consult kind. Nothing is reassigned after construction, so one instance
 * can serve repeated calls.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.actions7

import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import androidx.media3.common.MediaItem
import androidx.media3.session.I_2
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.Q_2
import androidx.media3.session.d0_2

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.sentry.Sentry
import io.sentry.SentryOptions

import playback.SessionExecutor
import session.LibraryResultRunnable

/**
 * Consolidated action dispatcher.
 *
 * @param value The captured string parameter (Sentry DSN, easing name, image path, topic, parent or media ID)
 * @param kind The dispatch variant
 */
class KeyedActionDispatcher(
    val value: String,
    val kind: Int
) : ObservableOnSubscribe<Any>,
    Interpolator,
    SuccessContinuation<Any?, Any?>,
    d0_2,
    Sentry.OptionsConfiguration<SentryOptions>
{
    /**
     * Emits one MNOptional per subscription. The bitmap is loaded synchronously on the subscribing
     * thread, so the scheduler the caller subscribes on decides where the file read runs.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Load image from file path
        emitter.onNext(MNOptional(AppUtil.loadLocalBitmap(this.value)))
    }
    /**
     * The easing named in value is looked up again on every call and evaluated at the input
     * widened to Double; for example, 0.5f becomes 0.5, and the Double result is narrowed back to
     * Float.
     */
    override fun getInterpolation(input: Float): Float {
        // Easing interpolation using easing name from value
        return Easing.getInterpolator(this.value).get(input.toDouble()).toFloat()
    }
    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun then(result: Any?): Task<Any?> {
        // Topic subscribe (kind=2) or unsubscribe
        val topic = this.value
        // The preceding task must have produced a t_2. Any other result makes this cast throw
        // ClassCastException, and the Task API turns an exception thrown from a continuation into
        // a failed task.
        val subscriber = result as com.google.firebase.messaging.t_2
        // Only kind 2 takes the first branch; every other kind, including 0, takes the second. The
        // branches differ only in the one-letter code passed to q_2 with the topic. Both call f
        // after d and return d's task cast to Task<Any?>.
        return if (this.kind == 2) {
            val scope = FirebaseMessaging.INSTANCE_ID_SCOPE
            val task = subscriber.d(com.google.firebase.messaging.q_2("S", topic))
            subscriber.f()
            task as Task<Any?>
        } else {
            val scope = FirebaseMessaging.INSTANCE_ID_SCOPE
            val task = subscriber.d(com.google.firebase.messaging.q_2("U", topic))
            subscriber.f()
            task as Task<Any?>
        }
    }
    override fun e(
        controller: Q_2,
        controllerInfo: MediaSession.ControllerInfo,
        sequence: Int
    ): ListenableFuture<*> {
        val sessionImpl = controller as I_2
        // Kind 4 routes to onUnsubscribe with value as the parent ID. Every other kind routes to
        // onGetItem with value as the media ID.
        return when (this.kind) {
            4 -> {
                // kind=4: Unsubscribe from the parent ID in value
                val info = sessionImpl.x(controllerInfo)
                val callback: MediaLibraryService.MediaLibrarySession.Callback = sessionImpl.F
                val librarySession: MediaLibraryService.MediaLibrarySession = sessionImpl.E
                val parentId = value
                val future: ListenableFuture<LibraryResult<Void>> = callback.onUnsubscribe(librarySession, info, parentId)
                // addListener fires on any completion, so the subscription for this controller and
                // parent ID is removed whether onUnsubscribe succeeded or failed. The listener
                // runs on SessionExecutor with code 6.
                future.addListener(
                    { sessionImpl.removeSubscription(controllerInfo, parentId) },
                    SessionExecutor(sessionImpl, 6)
                )
                future
            }
            else -> {
                // Get item by media ID
                val info = sessionImpl.x(controllerInfo)
                val callback: MediaLibraryService.MediaLibrarySession.Callback = sessionImpl.F
                val librarySession: MediaLibraryService.MediaLibrarySession = sessionImpl.E
                val item = value
                val future: ListenableFuture<LibraryResult<MediaItem>> = callback.onGetItem(librarySession, info, item)
                // LibraryResultRunnable is handed the future itself so it can read the result once
                // it completes. The same future is returned to the caller unchanged.
                future.addListener(LibraryResultRunnable(sessionImpl, future, controllerInfo, 0), SessionExecutor(sessionImpl, 6))
                future
            }
        }
    }
    override fun configure(options: SentryOptions) {
        // Configure Sentry DSN
        val tl = Sentry.currentHub
        // Overwrites any DSN the options already held with value.
        options.setDsn(this.value)
    }
}
