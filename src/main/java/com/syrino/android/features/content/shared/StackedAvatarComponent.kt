/*
 * Connects a StackedAvatarModel to the stacked-avatar view in its layout. The binding comes from
 * AutoComponentViewBinding over the component's view. The click listener is set once when the
 * layout initialises. Gravity is applied at render time from the alignment chosen through the
 * fluent setter. The model's avatars and display settings are copied onto the view at populate
 * time.
 */
package com.syrino.android.features.content.shared

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Overlapping avatars of a [StackedAvatarModel]; a tap signals the model's click.
 */
class StackedAvatarComponent(model: StackedAvatarModel) : BaseComponent<StackedAvatarComponent, StackedAvatarModel>(model) {
    private val binding: ComponentStackedAvatarBinding by AutoComponentViewBinding(this) { ComponentStackedAvatarBinding.bind(it) }

    /** 0 left, 1 centre, 2 right. */
    private var horizontalAlignment = 0

    /**
     * Returns the component so calls can be chained. Values other than 1 and 2 fall back to start
     * alignment, and the choice takes effect at the next render.
     */
    fun setHorizontalAlignment(alignment: Int): StackedAvatarComponent = apply { horizontalAlignment = alignment }

    override fun getLayoutResource(): Int = R.layout.component_stacked_avatar

    override fun onInitializeLayout(view: View) {
        binding.stackedAvatarView.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {
        (binding.stackedAvatarView.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
            params.gravity = when (horizontalAlignment) {
                1 -> Gravity.CENTER_HORIZONTAL
                2 -> Gravity.END
                else -> Gravity.START
            }
            // The params are assigned back so the view picks up the changed gravity.
            binding.stackedAvatarView.layoutParams = params
        }
    }

    override fun onPopulateView() {
        binding.stackedAvatarView.apply {
            size = model.size
            layout = model.layout
            spacing = model.spacing
            mirrorLayout = model.mirrorLayout
            // A negative count, such as the model's -1 default, skips the call and keeps the
            // view's own maximum.
            if (model.maxItemCount >= 0) maxItemCount = model.maxItemCount
            // Likewise, -1 skips the call, so the view counts only the avatars it is given.
            if (model.originalAvatarCount >= 0) setOriginalAvatarCount(model.originalAvatarCount)
            setAvatars(model.avatars)
        }
    }
}
