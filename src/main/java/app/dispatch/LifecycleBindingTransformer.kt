package app.dispatch

import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Binds an Observable to whichever lifecycle the handler exposes
 * (an RxLifecycle provider or a component's root view); otherwise passes it through.
 */
class LifecycleBindingTransformer(
    val handler: SubscriptionHandler,
) : ObservableTransformer<Any, Any> {
    /**
     * A provider binds to its own lifecycle events; a component binds to its root view.
     */
    override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
        val observable = when (handler) {
            is LifecycleProvider<*> -> upstream.bindToLifecycle(handler)
            is BaseComponent<*, *> -> upstream.bindToLifecycle(handler.rootView)
            else -> upstream
        }
        return observable
    }
}
