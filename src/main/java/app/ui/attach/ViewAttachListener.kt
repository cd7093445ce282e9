/*
 * Acts as both the attach listener and its disposable for two RxJava bindings. The constructor
 * fixes the mode and stores the view or emitter and the observer or source in two untyped fields,
 * whose meaning depends on the mode. Disposing unregisters the listener from the view tied to that
 * mode.
 */
package app.ui.attach

import android.view.View
import com.jakewharton.rxbinding3.view.ViewAttachAttachedEvent
import com.jakewharton.rxbinding3.view.ViewAttachDetachedEvent
import com.jakewharton.rxbinding3.view.ViewAttachEvent
import detach.ViewWrapper
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

// Mode 0 forwards attach and detach events of a view to an observer,
// mode 1 signals every detach of the wrapped view to an emitter.
class ViewAttachListener : MainThreadDisposable, View.OnAttachStateChangeListener {
  @JvmField val mode: Int
  @JvmField val viewOrEmitter: Any
  @JvmField val observerOrSource: Any

  constructor(view: View, observer: Observer<in ViewAttachEvent>) : super() {
    mode = 0
    viewOrEmitter = view
    observerOrSource = observer
  }

  constructor(source: ViewWrapper, emitter: ObservableEmitter<Any>) : super() {
    mode = 1
    // Unlike mode 0, the emitter goes into viewOrEmitter and the wrapper into observerOrSource.
    observerOrSource = source
    viewOrEmitter = emitter
  }

  @Suppress("UNCHECKED_CAST")
  override fun onViewAttachedToWindow(v: View) {
    when (mode) {
      // Events are dropped once the listener is disposed; mode 1 ignores attaches.
      0 -> if (!isDisposed) {
        (observerOrSource as Observer<in ViewAttachEvent>).onNext(ViewAttachAttachedEvent(viewOrEmitter as View))
      }
      else -> return
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun onViewDetachedFromWindow(v: View) {
    when (mode) {
      0 -> if (!isDisposed) {
        (observerOrSource as Observer<in ViewAttachEvent>).onNext(ViewAttachDetachedEvent(viewOrEmitter as View))
      }
      else -> (viewOrEmitter as ObservableEmitter<Any>).onNext(ViewWrapper.DETACH_SIGNAL)
    }
  }

  override fun onDispose() {
    // MainThreadDisposable runs onDispose on the main thread, where listeners may be removed.
    when (mode) {
      0 -> (viewOrEmitter as View).removeOnAttachStateChangeListener(this)
      else -> (observerOrSource as ViewWrapper).view.removeOnAttachStateChangeListener(this)
    }
  }
}
