/*
 * Shows a single badge-with-count view. onPopulateView copies the model's count and title into it,
 * and onShowSpinner passes the spinner flag to it. The layout hooks do nothing.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class BadgeWithCountComponent(model: BadgeWithCountModel) :
        BaseComponent<BadgeWithCountComponent, BadgeWithCountModel>(model) {

    override fun getLayoutResource(): Int =
        R.layout.component_badge_with_count
    private val b: ComponentBadgeWithCountBinding by AutoComponentViewBinding(this) { view ->
        ComponentBadgeWithCountBinding.bind(view)
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        b.badgeWithCount.run {
            count = model.count
            // The title is resolved against the view's context each time the view is populated.
            title = model.title.get(context)
        }
    }

    override fun onShowSpinner(show: Boolean) {
        b.badgeWithCount.showSpinner(show)
    }
}
