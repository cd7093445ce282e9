/*
 * Bridges a Compose list into the view-based component screens by putting a ComposeView in this
 * component's layout and filling it with the subclass's ComposeContent. Subclasses can call
 * PullToRefreshContainer to wrap content in a pull-to-refresh box that reads and calls back into
 * the model. They can call RenderItem to show each item as a view component made by a binder and
 * hosted in an AndroidView. The scroll modifier reports drag direction through requestIntercept.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.viewinterop.AndroidView
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.databinding.ComponentComposeRecyclerBinding
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * This is a bridge component, allowing ComposeRecyclerModels to interop with our Component based screens.
 */
abstract class BaseComposeRecyclerComponent<
        C : BaseComposeRecyclerComponent<C, T, M>,
        T, M : BaseComposeRecyclerModel<T, M>
        >(
    model: M,
) : BaseComponent<C, M>(model) {

    /**
     * Reached in onInitializeLayout to get the composeView that hosts all Compose content.
     */
    val b by AutoComponentViewBinding(this, ComponentComposeRecyclerBinding::bind)

    /**
     * Built lazily once per component instance, and open so subclasses can supply a different
     * connection.
     */
    open val scrollableContentModifier: Modifier by lazy {
        Modifier.nestedScroll(object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Only drags request interception; flings and other sources fall back to the
                // default. For example, consumed.y of 0 gives null, 12f gives true and -5f gives
                // false. Returning Offset.Zero takes none of the leftover scroll.
                return if(source == NestedScrollSource.Drag) {
                    requestIntercept(if (consumed.y == .0f) null else consumed.y > 0)
                    Offset.Zero
                } else {
                    super.onPostScroll(consumed, available, source)
                }
            }
        })
    }

    override fun getLayoutResource(): Int =
        R.layout.component_compose_recycler

    /**
     * The whole UI lives in ComposeContent, so this hook only installs it once the layout exists.
     */
    override fun onInitializeLayout(view: View) =
        b.composeView.setContent { ComposeContent() }

    /**
     * Left empty because the Compose content reads the model directly.
     */
    override fun onPopulateView() = Unit

    override fun onRenderLayout() = Unit

    @Composable abstract fun ComposeContent()

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun PullToRefreshContainer(
        content: @Composable BoxScope.() -> Unit
    ) {
        val refreshing = model.isRefreshing
        // Kept stable across recompositions of this component. It reads model.onPullToRefresh at
        // call time, so a handler assigned later still runs.
        val onRefresh = remember(this) {
            { model.onPullToRefresh() }
        }

        val state = rememberPullRefreshState(refreshing, onRefresh)

        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(state, model.enablePullToRefresh),
            contentAlignment = Alignment.TopStart
        ) {
            // Content is drawn first so the indicator below sits on top of it.
            content()

            if (model.enablePullToRefresh) {
                PullRefreshIndicator(
                    model.isRefreshing,
                    state,
                    Modifier.align(Alignment.TopCenter),
                    backgroundColor = MNTheme.colors.fillInverted,
                    contentColor = MNTheme.colors.fill
                )
            }
        }
    }

    @Composable
    open fun RenderItem(item: T) {

        // May find no binder for the item, which the steps below handle.
        val binder = model.componentBinders
            .run { findBinder(item) }

        // Recreated whenever the binder found for the item changes, so the component type follows
        // the item; with no binder an EmptyComponent keeps the AndroidView valid.
        val component = remember(binder) { binder?.createComponent() ?: EmptyComponent(EmptyModel()) }

        // Remembered per component so AndroidView keeps one factory for it.
        val factory = remember(component) {
            { context: Context -> component.createView(context) }
        }

        // The binder may be missing, in which case the view is left unbound
        val bind: (View) -> Unit = remember(binder, component, item) {
            { binder?.bindComponent(component, item) }
        }

        // Keying on the component replaces the AndroidView when the component changes. Otherwise
        // the factory runs once and the old view would stay.
        key(component) {
            AndroidView(factory = factory, update = bind)
        }
    }
}
