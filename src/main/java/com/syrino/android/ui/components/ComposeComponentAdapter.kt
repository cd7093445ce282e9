package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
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

    /**
     * The content in the form the Compose compiler gives a @Composable (T) -> Unit (model, composer,
     * changed flags): decompiled binders assign composableLambdaInstance(..) here.
     */
    // not `as`: Kotlin's cast to a function type checks the arity, and a composable lambda (which implements
    // Function2 as well) counts as arity 2
    var render: Function3<T, Composer, Int, Unit> by mutableStateOf(uncheckedCast(content))
        @JvmName("assignRender") set

    fun setRender(render: @Composable (T) -> Unit)
    {
        this.render = uncheckedCast(render)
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
                render(renderModel, currentComposer, 0)
            }
        }
    }
}

/** A cast that the JVM checks by class alone (see [ComposeComponentAdapter.render]). */
@Suppress("UNCHECKED_CAST")
private fun <F> uncheckedCast(value: Any): F = value as F
