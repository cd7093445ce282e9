/*
 * Consumer that ignores the value it receives and acts on the flag fixed at construction.
 * Depending on that flag, it either turns off the component's recycler refreshing or hides the
 * keyboard for the component's root view.
 */
package app.welcome.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

/**
 * A consumer that will stop refreshing a given RecyclerComponent or hide the
 * keyboard depending on the flag passed in.
 */
class RefreshOrHideConsumer(
    private val component: RecyclerComponent,
    private val flag:      Int
) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(obj: Any?) {
        when (flag) {
            REFRESH -> {
                component.toggleRecyclerRefreshing(false)
            }
            // Does exactly what REFRESH does, so the two flags behave the same here.
            REFRESH_AND_DONT_SHOW -> {
                component.toggleRecyclerRefreshing(false)
            }
            else -> {
                // Reached by HIDE_KEYBOARD and by any other unlisted flag value, such as 7.
                AppUtil.hideKeyboard(component.rootView)
            }
        }
    }

    companion object {
        const val REFRESH               = 0
        const val REFRESH_AND_DONT_SHOW = 1
        const val HIDE_KEYBOARD         = 2
    }
}
