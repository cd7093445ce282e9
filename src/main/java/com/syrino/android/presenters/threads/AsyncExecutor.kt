/*
 * Runs work on a dedicated thread pool and delivers results on the Android main thread. The action
 * overload wraps its action in an Observable and funnels into the generic overload. That overload
 * subscribes the source on the pool, ties it to the handler's lifecycle through RxUtil, and
 * observes on the main thread.
 */
package com.syrino.android.presenters.threads

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic

object AsyncExecutor {

  /**
   * Five core threads, at most 128. Extra idle threads end after one second. Because the queue
   * holds 10 tasks, threads beyond the fifth are only created once the queue is full. With 128
   * busy threads and a full queue, further tasks are rejected.
   */
  private val executor = ThreadPoolExecutor(
    5, 128, 1, TimeUnit.SECONDS,
    LinkedBlockingQueue(10),
    object : ThreadFactory {
      private val threadCounter = AtomicInteger(0)

      override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, "Acme #" + threadCounter.incrementAndGet())
      }
    }
  )

  fun execute(handler: SubscriptionHandler?, action: MNAction): Disposable {
    return execute(
      handler,
      Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Any> ->
        action.run()
        // Only completion is signalled, so nothing reaches onNext and the empty consumers simply
        // absorb the end of the stream.
        emitter.onComplete()
      }),
      RxUtil.getEmptyConsumer(),
      RxUtil.getEmptyConsumer()
    )
  }

  @JvmStatic
  fun <T : Any> execute(
    handler: SubscriptionHandler?,
    source: Observable<T>,
    onNext: MNConsumer<T>,
    onError: MNConsumer<Throwable>,
  ): Disposable {
    return source
      .subscribeOn(Schedulers.from(executor))
      .compose(RxUtil.bindToLifecycle(handler))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(onNext::accept) { onError.accept(it) }
  }
}
