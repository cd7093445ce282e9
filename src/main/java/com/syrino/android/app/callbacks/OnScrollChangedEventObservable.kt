/*
 * Turns a ScrollView's view-tree scroll callbacks into an RxJava stream of OnScrollChangedEvent.
 * Each subscription registers its own Listener, which remembers the last position, emits only on a
 * real move, and removes itself once disposed. bound() applies the RxUtil lifecycle transformer
 * with the given handler.
 */
package com.syrino.android.app.callbacks

import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits an [OnScrollChangedEvent] each time the scroll view's position changes, bound to the
 * handler's lifecycle. The listener is removed when the subscriber disposes.
 */
class OnScrollChangedEventObservable(
    private val view: ScrollView,
    private val subscriptionHandler: SubscriptionHandler?,
) : Observable<OnScrollChangedEvent>()
{
    override fun subscribeActual(observer: Observer<in OnScrollChangedEvent>)
    {
        val listener = Listener(view, observer)
        // The observer gets its disposable before the listener is added, so it can dispose before
        // any event arrives.
        observer.onSubscribe(listener)
        view.viewTreeObserver.addOnScrollChangedListener(listener)
    }

    /**
     * Lifecycle-bound form of this observable.
     */
    fun bound(): Observable<OnScrollChangedEvent> =
        compose(RxUtil.bindToLifecycle(subscriptionHandler))

    private class Listener(
        private val view: ScrollView,
        private val observer: Observer<in OnScrollChangedEvent>,
    ) : MainThreadDisposable(), ViewTreeObserver.OnScrollChangedListener
    {
        // The starting position is the one at subscription time, so the first event's old values
        // are where the view was then.
        private var lastX = view.scrollX
        private var lastY = view.scrollY

        override fun onScrollChanged()
        {
            if (isDisposed) return
            val x = view.scrollX
            val y = view.scrollY
            // The view-tree callback fires when anything in the tree scrolls, so an unchanged
            // position for this view is dropped.
            if (x == lastX && y == lastY) return
            observer.onNext(OnScrollChangedEvent(view, x, y, lastX, lastY))
            lastX = x
            lastY = y
        }

        // MainThreadDisposable runs this on the main thread, which the view tree needs.
        override fun onDispose()
        {
            view.viewTreeObserver.removeOnScrollChangedListener(this)
        }
    }
}
