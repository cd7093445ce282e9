package helpers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Creates the component's view, adds it to parent and returns it; the caller casts it to the view
 * type it built the component with.
 */
fun attachComponentView(parent: ViewGroup, component: BaseComponent<*, *>): View {
    val view = component.createView(LayoutInflater.from(parent.context), parent)
    parent.addView(view)
    return view
}
