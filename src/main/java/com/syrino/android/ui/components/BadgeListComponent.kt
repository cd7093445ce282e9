/*
 * Renders the model's badges as a row of views. Each time onPopulateView runs, it clears the
 * container and then adds a BadgeView followed by a fixed-width Space for each badge. Each
 * BadgeView gets its badge's view id and model. Clicks check the model's enabled flag at tap time,
 * so the row does not need rebuilding when that flag changes.
 */
package com.syrino.android.ui.components

import android.view.View
import android.widget.Space
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

class BadgeListComponent(model: BadgeListModel) :
        BaseComponent<BadgeListComponent, BadgeListModel>(model) {

    override fun getLayoutResource(): Int =
        R.layout.component_badge_list
    private val badgeListModel = model
    /** The model, as the click handler reads it (taps are dropped while it is disabled). */
    val listModel: BadgeListModel get() = badgeListModel
    /**
     * The binding comes from the AutoComponentViewBinding delegate, which binds the given view.
     */
    private val b: ComponentBadgeListBinding by AutoComponentViewBinding(this) { view ->
        ComponentBadgeListBinding.bind(view)
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Clearing first keeps repeated populates from stacking duplicate badges.
        b.badgeContainer.removeAllViews()
        for(badgeModel in badgeListModel.badges) {
            val view = BadgeView(b.badgeContainer.context).apply {
                id = badgeModel.viewId
                this.badgeModel = badgeModel
                setOnClickListener {
                    // With no handler set, a tap does nothing.
                    if (badgeListModel.isEnabled) badgeListModel.onBadgeClickHandler?.accept(badgeModel)
                }
            }
            b.badgeContainer.addView(view)
            // A spacer follows every badge, including the last, so n badges give 2n children.
            val spacer = Space(b.badgeContainer.context).apply {
                minimumWidth = resolveDimen(badgeSpacing)
            }
            b.badgeContainer.addView(spacer)
        }
    }

    companion object {
        @DimenRes
        private val badgeSpacing = 2131166922
    }
}
