package com.syrino.android.presenters.utils

import actions.ActionSwitch
import app.actions5.NavigationAction
import app.dispatch.LifecycleBindingTransformer
import app.feed.actions.ActionResultConsumer
import android.widget.ScrollView
import androidx.annotation.CheckResult
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnScrollChangedEvent
import com.syrino.android.app.callbacks.OnScrollChangedEventObservable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer

/**
 * A collection of RxJava related utilities.
 */
object RxUtil {
  @JvmStatic
  val pressBackAction: MNAction = ActionSwitch(25)

  /**
   * Emits onError with the given `throwable`, but only, if the `emitter` isn't disposed. In
   * particular, it doesn't throw a `NullPointerException`/`UndeliverableException` if the
   * `emitter` is disposed.
   *
   * @param emitter    The `emitter`.
   * @param throwable  The `throwable`.
   */
  @JvmStatic
  fun safeOnError(emitter: ObservableEmitter<*>?, throwable: Throwable?) {
    if (emitter != null && !emitter.isDisposed) {
      // With a live emitter, a null throwable throws NullPointerException here.
      emitter.onError(throwable!!)
    }
  }

  /**
   * Emits `value`, but only, if the `emitter` isn't disposed. In particular, it doesn't
   * throw a `NullPointerException`/`UndeliverableException` if the `emitter` is
   * disposed.
   *
   * @param emitter    The `emitter`.
   * @param value      The item to emit.
   * @param <T>        The type of item which is emitted.
   */
  @JvmStatic
  fun <T : Any> safeOnNext(emitter: ObservableEmitter<T>?, value: T) {
    // Values emitted after disposal are silently dropped.
    if (emitter != null && !emitter.isDisposed) {
      emitter.onNext(value)
    }
  }

  /**
   * Transforms an RxJava stream to be lifecycle aware.
   *
   * @param handler the [SubscriptionHandler] the stream is bound to.
   * @param <T> the type of items.
   * @return a transformer binding the source to the handler.
   */
  @JvmStatic
  fun <T> bindToLifecycle(handler: SubscriptionHandler?): ObservableTransformer<T, T> {
    // A null handler is passed through unchanged, and each call builds a new transformer.
    if (handler == null) return ObservableTransformer { it }
    @Suppress("UNCHECKED_CAST")
    return LifecycleBindingTransformer(handler) as ObservableTransformer<T, T>
  }

  /**
   * Creates an observable from scroll view.
   *
   * @param view The [ScrollView] to observe when scroll change.
   * @return A new Observable that emits an item if scroll has changed.
   */
  @CheckResult
  @JvmStatic
  fun scrollChangedEvent(view: ScrollView?, subscriptionHandler: SubscriptionHandler?): Observable<OnScrollChangedEvent> {
    // A null view fails here, when the observable is created, rather than later at subscription.
    if (view == null) {
      throw NullPointerException("view is null when create scrollChangedEvent")
    }

    return OnScrollChangedEventObservable(view, subscriptionHandler)
  }

  @JvmStatic
  fun getEmptyAction(): MNAction {
    // Builds a new instance on every call.
    return NavigationAction(9)
  }

  @JvmStatic
  fun <T> getEmptyConsumer(): MNConsumer<T> {
    // Builds a new instance on every call.
    @Suppress("UNCHECKED_CAST")
    return ActionResultConsumer(8) as MNConsumer<T>
  }
}
