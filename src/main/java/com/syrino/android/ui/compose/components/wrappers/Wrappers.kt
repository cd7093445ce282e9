/*
 * Hosts a BaseComponent's Android view inside Compose through AndroidView: the view is built once
 * from the component, and the update, reset and release callbacks each run with that same
 * component as receiver.
 */
package com.syrino.android.ui.compose.components.wrappers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.syrino.android.ui.components.todo.base.BaseComponent

@Composable
fun ViewComponentWrapper(
    component: BaseComponent<*, *>,
    modifier: Modifier = Modifier,
    update: (BaseComponent<*, *>.() -> Unit)? = null,
    onReset: (BaseComponent<*, *>.() -> Unit)? = null,
    onRelease: (BaseComponent<*, *>.() -> Unit)? = {},
) {
    AndroidView(
        factory = {
            component.getView(it)
        },
        modifier = modifier,
        update = {
            update?.invoke(component)
        },
        onReset = {
            onReset?.invoke(component)
        },
        onRelease = {
            onRelease?.invoke(component)
        }
    )
}
