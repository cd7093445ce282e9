package detach

import android.view.View
import app.ui.attach.ViewAttachListener
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.MainThreadDisposable

/**
 * Emits [DETACH_SIGNAL] each time [view] is detached from its window, until the subscription ends
 * (the listener is then removed from the view).
 */
class ViewWrapper(val view: View) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        MainThreadDisposable.verifyMainThread()
        val listener = ViewAttachListener(this, emitter)
        emitter.setDisposable(listener)
        view.addOnAttachStateChangeListener(listener)
    }

    companion object {
        @JvmField val DETACH_SIGNAL: Any = Any()
    }
}
