package composeNodeHelpers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.ViewComponent

/**
 * Adds a component's view to a parent and hands the view back typed, so the caller can populate
 * it. Each call adds another child; nothing is reused.
 */
object ComposeNodeHelper {

    @Suppress("UNCHECKED_CAST")
    fun <V : View> addComponent(parent: ViewGroup, component: ViewComponent<V>): V {
        val view = component.createView(LayoutInflater.from(parent.context), parent)
        parent.addView(view)
        return view as V
    }

    fun <V : View> attachComponent(parent: ViewGroup, component: ViewComponent<V>): V =
        addComponent(parent, component)
}
