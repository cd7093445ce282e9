/*
 * Inflates component_empty and does nothing in any of its three lifecycle hooks, giving a
 * BaseComponent with no behaviour of its own.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

class EmptyComponent(model: EmptyModel) : BaseComponent<EmptyComponent, EmptyModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_empty

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
