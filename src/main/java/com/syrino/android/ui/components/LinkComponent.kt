/*
 * Displays a LinkModel in the component_link layout: a left image showing either an icon or an
 * avatar, a title, a subtitle, a right icon and a spinner. onInitializeLayout wires the two image
 * click listeners. onPopulateView fills content, visibility and spinner constraints from the
 * model, and onRenderLayout applies minimum height and colors. onShowSpinner and onEnableChanged
 * then toggle the spinner, left image and right icon without repopulating. The alignment and style
 * given to the fluent setters are only stored, and they take effect when onPopulateView or
 * onRenderLayout next reads them.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.updateDimensionsRes
import com.syrino.android.extensions.visible
import com.syrino.android.extensions.hidden
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

class LinkComponent(model: LinkModel) :
    BaseComponent<LinkComponent, LinkModel>(model),
    HorizontalAlignableComponent<LinkComponent>
{
    private var horizontalAlignment = 0
    private var style = Style.LIGHT

    val binding: ComponentLinkBinding by AutoComponentViewBinding(this) { ComponentLinkBinding.bind(it) }

    /**
     * Source-only marker for the Int values accepted by setStyle. DARK makes onRenderLayout paint
     * the title white.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style
    {
        companion object
        {
            const val LIGHT = 0
            const val DARK = 1
        }
    }

    override fun getLayoutResource(): Int = R.layout.component_link

    override fun onInitializeLayout(view: View)
    {
        // Each listener is looked up from the model when the click happens. A listener set later
        // is therefore used, and a null one makes the click do nothing.
        binding.leftImage.setOnClickListener {
            model.getLeftIconClickListener()?.accept(model)
        }

        binding.rightIcon.setOnClickListener {
            model.getRightIconClickListener()?.accept(model)
        }
    }

    override fun onPopulateView()
    {
        // Clears any tint left from an earlier pass, because the same image view is reused for an
        // icon or an avatar that may not be painted.
        binding.leftImage.clearColorFilter()
        // A left icon wins over an avatar when the model has both.
        if (model.hasLeftIcon())
        {
            binding.leftImage.apply {
                visible(true)
                updateDimensionsRes(R.dimen.link_icon_size, R.dimen.link_icon_size)
                shape = SingleAvatarShape.SQUARE
                setImageResource(model.leftIconResId)
                if(model.paintLeftIcon)
                {
                    ColorPainter.paintDrawable(this, model.leftIconColor)
                }
            }
        }
        else if (model.hasLeftAvatar())
        {
            binding.leftImage.apply {
                visible(true)
                // An avatarSize of 1 selects the tiny avatar size, and any other value uses the
                // link icon size.
                if (model.avatarSize == 1)
                {
                    updateDimensionsRes(R.dimen.avatar_size_tiny_1, R.dimen.avatar_size_tiny_1)
                }
                else
                {
                    updateDimensionsRes(R.dimen.link_icon_size, R.dimen.link_icon_size)
                }
                shape = model.avatarShape
                load(model.leftAvatarUrl)
            }
        }
        else
        {
            binding.leftImage.visible(false)
        }

        // Without a title, the title view keeps its earlier text and settings.
        if (model.hasTitle())
        {
            binding.titleText.apply {
                setText(model.title)
                maxLines = model.titleMaxLines
                gravity = HorizontalAlignmentStyle.mapStyleToGravity(horizontalAlignment)
            }
        }

        binding.subtitleText.apply {
            if (model.hasSubtitle())
            {
                visible(true)
                gravity = HorizontalAlignmentStyle.mapStyleToGravity(horizontalAlignment)
                setText(model.subtitle)
                maxLines = model.subtitleMaxLines
            }
            else
            {
                visible(false)
            }
        }

        // A spinner that is not left-aligned sits between the text and the right icon
        binding.root.updateConstraints {
            // Any nonzero alignment chains the right icon after the subtitle, or after the title
            // when there is no subtitle, and puts the spinner before the right icon. Alignment 0
            // removes both links.
            if (model.spinnerAlignment != 0)
            {
                connect(R.id.rightIcon, ConstraintSet.LEFT, if(model.hasSubtitle()) R.id.subtitleText else R.id.titleText, ConstraintSet.RIGHT)
                connect(R.id.spinner, ConstraintSet.RIGHT, R.id.rightIcon, ConstraintSet.LEFT)
            }
            else
            {
                clear(R.id.rightIcon, ConstraintSet.LEFT)
                clear(R.id.spinner, ConstraintSet.RIGHT)
            }
        }

        binding.rightIcon.run {
            // Shown only when the model has a right icon and is enabled, the same rule that
            // onEnableChanged and onShowSpinner apply.
            visible(model.hasRightIcon() && model.isEnabled())

            if (model.hasRightIcon())
            {
                setImageResource(model.rightIconResId)
                if(model.paintRightIcon)
                {
                    ColorPainter.paintDrawable(this, model.rightIconColor)
                }
            }
        }
    }

    override fun onRenderLayout()
    {
        // With hasMinHeight the row is at least max_header_height tall. Otherwise no minimum
        // applies.
        binding.root.minHeight = if(model.hasMinHeight) resolveDimen(R.dimen.max_header_height) else 0
        if (model.hasLeftAvatar()) RemoteAsset.preloadImage(model.leftAvatarUrl)

        val isDark = (style == Style.DARK)

        // The DARK style forces white. Otherwise ifDarkLight picks between black and dark_n0.
        binding.titleText.setTextColorRes(
            if(isDark) R.color.white else ifDarkLight(R.color.black, R.color.dark_n0)
        )

        // The right icon gets this theme color whatever paintRightIcon or rightIconColor held in
        // onPopulateView.
        val color = ifDarkLight(R.color.grey_1, R.color.dark_n0)
        ColorPainter.paint(binding.rightIcon, color)
    }

    override fun onEnableChanged(enabled: Boolean)
    {
        binding.rightIcon.visible(enabled && model.hasRightIcon())
    }

    override fun onShowSpinner(busy: Boolean)
    {
        super.onShowSpinner(busy)

        // Spinner alignment 0 places the spinner over the left image
        val leftAlign = model.spinnerAlignment == 0
        if (busy)
        {
            // Bias 0 pins the spinner to the left end of its constraints and 1 to the right end.
            // The bias changes only when busy.
            binding.root.updateConstraints { setHorizontalBias(R.id.spinner, if (leftAlign) 0f else 1f) }
        }

        binding.spinner.visible(busy)
        if(leftAlign)
        {
            // While busy the spinner replaces the left image, and when not busy the image stays
            // hidden unless there is a left icon or a left avatar.
            binding.leftImage.hidden(busy || !(model.hasLeftIcon() || model.hasLeftAvatar()))
        } else {
            // While busy, the spinner takes the right icon's place. When not busy, the icon
            // follows the same rule as onPopulateView.
            binding.rightIcon.hidden(busy || !model.hasRightIcon() || !model.isEnabled())
        }
    }

    fun setStyle(@Style style: Int) : LinkComponent
    {
        this.style = style
        return this
    }

    override fun setHorizontalAlignment(@HorizontalAlignmentStyle horizontalAlignment: Int): LinkComponent {
        this.horizontalAlignment = horizontalAlignment
        return this
    }
}
