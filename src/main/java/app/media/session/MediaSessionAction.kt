/*
 * One callback class serves seven unrelated interfaces by storing an object, an int and another
 * object. Every override casts target and payload to the types its interface needs and uses number
 * as an index, an attempt count or a reason. The three constructors only reorder their arguments
 * into the same fields. Nothing checks the stored types, so an instance built for one interface
 * and invoked through another fails with ClassCastException. The file-level suppression lets the
 * class reach members that the libraries mark internal.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.media.session

import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Pair
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.BundleListRetriever
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.BundleCollectionUtil
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.session.IMediaSession
import androidx.media3.session.K_2
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.T_2
import androidx.media3.session.V
import androidx.media3.session.W_2
import androidx.media3.session.h_2
import androidx.media3.session.legacy.MediaDescriptionCompat
import androidx.media3.session.z_2
import com.facebook.CallbackManager
import com.facebook.internal.DialogPresenter
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import futures.ListenableFutureTask
import mediatasks.MediaActionListener
import mediatasks.MediaCompletionListener
import kotlin.jvm.internal.Ref

/**
 * Shared callback holding one int and two objects; what they mean depends on
 * the interface through which it is invoked.
 */
public class MediaSessionAction(val target: Any?, val number: Int, val payload: Any?) :
    SynchronizationGuard.CriticalSection<Any?>,
    ActivityResultCallback<Pair<*, *>>,
    MediaActionListener,
    MediaCompletionListener,
    MediaNotification.Provider.Callback,
    V,
    ListenerSet.Event<AnalyticsListener> {

    /**
     * Maps the session-command argument order onto the shared fields: target gets the
     * SessionCommand and payload gets the Bundle, which is what accept reads back.
     */
    constructor(number: Int, args: Bundle?, target: SessionCommand?) : this(target, number, args)

    constructor(target: Any?, payload: Any?, number: Int) : this(target, number, payload)

    /**
     * Sends the media items in payload to the session in one call, with number as the insertion
     * index and seq as the request sequence.
     */
    @Throws(RemoteException::class)
    override fun run(session: IMediaSession, seq: Int) {
        val controller = this.target as z_2
        @Suppress("UNCHECKED_CAST")
        val list = BundleCollectionUtil.toBundleList(
            this.payload as List<MediaItem>,
            androidx.media3.exoplayer.trackselection.e_2(9)
        )
        val retriever = BundleListRetriever(list)
        session.addMediaItemsWithIndex(controller.c, seq, this.number, retriever)
    }

    override fun c(info: MediaSession.ControllerInfo) {
        val stub = this.target as W_2
        val description = this.payload as MediaDescriptionCompat
        // TextUtils.isEmpty covers both a null id and an empty id; in either case the code only
        // logs a warning and queues nothing.
        if (TextUtils.isEmpty(description.mediaId)) {
            Log.w("MediaSessionLegacyStub", "onAddQueueItem(): Media ID shouldn't be empty")
        } else {
            Assertions.checkNotNull(description)
            val item = h_2.l(description, false, true)
            // With the direct executor, the callback runs on whichever thread completes the add
            // future, and it receives number along with the controller info.
            Futures.addCallback(
                stub.g.o(info, ImmutableList.of(item)),
                T_2(stub, info, this.number),
                MoreExecutors.directExecutor()
            )
        }
    }

    override fun accept(controllerImpl: z_2) {
        // A disconnected controller drops the custom command without any error.
        if (controllerImpl.isConnected()) {
            val controller = controllerImpl.x()
            Assertions.checkState(Looper.myLooper() == controller.getApplicationLooper())
            // A null future from onCustomCommand throws NullPointerException with this message
            // instead of failing later in addListener.
            val future = Assertions.checkNotNull(
                controller.d.onCustomCommand(
                    controllerImpl.x(),
                    this.target as SessionCommand,
                    this.payload as Bundle
                ),
                "ControllerCallback#onCustomCommand() must not return null"
            )
            future.addListener(
                ListenableFutureTask(controllerImpl, future, this.number, 5),
                MoreExecutors.directExecutor()
            )
        }
    }

    override fun execute(): Any? {
        // Reschedules the transport context for the next attempt; for example, number 2 schedules
        // attempt 3.
        val i: Int = this.number + 1
        (this.target as Uploader).workScheduler.schedule(this.payload as TransportContext, i)
        return null
    }

    override fun invoke(listener: AnalyticsListener) {
        // payload, which may be null, is passed as the media item, and number is passed as the
        // transition reason.
        listener.onMediaItemTransition(
            this.target as AnalyticsListener.EventTime,
            this.payload as MediaItem?,
            this.number
        )
    }

    /**
     * The stored fields fill the first three arguments in order and the activity result comes
     * last; the receiver is null because the target method is static.
     */
    override fun onActivityResult(result: Pair<*, *>) {
        // The body is DialogPresenter's own registry callback (a private lambda), reached by reflection.
        DialogPresenter::class.java.getDeclaredMethod(
            "startActivityForResultWithAndroidX\$lambda-2", CallbackManager::class.java, Int::class.javaPrimitiveType,
            Ref.ObjectRef::class.java, Pair::class.java
        ).apply { isAccessible = true }.invoke(
            null,
            this.target as CallbackManager?,
            this.number,
            this.payload as Ref.ObjectRef<*>,
            result
        )
    }

    override fun onNotificationChanged(notification: MediaNotification) {
        val manager = this.target as K_2
        val task = NotificationChangeTask(manager, this.number, this.payload as MediaSession, notification, 1)
        // The notification work is handed to the target's executor, which decides when the work
        // runs and on which thread.
        manager.e.execute(task)
    }
}
