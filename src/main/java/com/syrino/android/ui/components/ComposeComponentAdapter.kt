package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows composable content as a component: the root view is a ComposeView that renders the
 * current model (renderModel) with the render function. Changing either recomposes the content.
 */
open class ComposeComponentAdapter<T>(
    dto: T,
    content: @Composable (T) -> Unit,
) : BaseComponent<ComposeComponentAdapter<T>, ViewComponentModel>(ViewComponentModel())
{
    var renderModel: T by mutableStateOf(dto)

    var render: @Composable (T) -> Unit by mutableStateOf(content)
        @JvmName("assignRender") set

    fun setRender(render: @Composable (T) -> Unit)
    {
        this.render = render
    }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val view = ComposeView(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        attachRootView(view, inflater)
        return view
    }

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        (rootView as ComposeView).setContent {
            MNTheme {
                render(renderModel)
            }
        }
    }
}
