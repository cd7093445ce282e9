/*
 * Renders a pagination row inside a comment thread. Its text is picked from depth and direction, a
 * badge shows model.friendlyCount, and placement and colours follow depth and model.style. A
 * spinner replaces the text and badge while busy. onPopulateView writes the content,
 * onRenderLayout writes position and colour, and onShowSpinner switches the busy state; all three
 * read only the model, themeContext and the binding b.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import android.widget.RelativeLayout
import com.syrino.android.R
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.removeRelativeLayoutRule
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

class CommentPagerComponent(model: CommentPagerModel) : BaseComponent<CommentPagerComponent, CommentPagerModel>(model) {
    /**
     * The binding factory is handed a View and calls ComponentCommentPagerBinding.bind on it;
     * every callback below reaches the child views only through b.
     */
    val b: ComponentCommentPagerBinding
            by AutoComponentViewBinding(this) { ComponentCommentPagerBinding.bind(it) }
    override fun getLayoutResource(): Int = R.layout.component_comment_pager

    /**
     * Left empty because content, placement and colour are all set in onPopulateView and
     * onRenderLayout.
     */
    override fun onInitializeLayout(view: View) {

    }

    override fun onPopulateView() {
        // Depth 0 and any other depth each have their own pair of string ids, and the direction
        // picks within the pair. Direction is compared by identity (===), so only the NEXT
        // constant takes the first id of a pair and every other direction takes the second. For
        // example, depth 2 with NEXT takes the first id of the nested pair.
        b.pagerText.setText(if (model.depth == 0) iff(model.direction === PaginationDirection.NEXT,
                2131887680,
                2131887978) else iff(model.direction === PaginationDirection.NEXT,
                2131887684,
                2131887979))
        b.pagerBadge.text = model.friendlyCount
    }

    override fun onRenderLayout() {
        // Top-level rows are centred horizontally, and each depth gets its own margin dimension.
        // The centring rule is removed explicitly for nested rows, so a view rendered earlier at
        // depth 0 does not keep it.
        if (model.depth == 0) {
            b.pagerLayout.addRelativeLayoutRule(RelativeLayout.CENTER_HORIZONTAL)
            b.pagerLayout.setMarginsRes(2131166151)
        } else {
            b.pagerLayout.removeRelativeLayoutRule(RelativeLayout.CENTER_HORIZONTAL)
            b.pagerLayout.setMarginsRes(2131166710)
        }
        // DARK and the fallback branch take fixed colour ids through ifDarkLight, while THEME
        // derives its colours from themeContext's button colours. Each branch also sets the
        // spinner colour: LIGHT for DARK and DARK for the fallback.
        when (model.style) {
            ContrastStyle.DARK -> {
                b.pagerText.setTextColorRes(ifDarkLight(2131100694, 2131100642))
                b.pagerBadge.setTextColorRes(ifDarkLight(2131099890, 2131100642))
                ColorPainter.paintBackground(b.pagerLayout, ifDarkLight(2131100696, 2131100642))
                ColorPainter.paintBackground(b.pagerBadge, ifDarkLight(2131100694, 2131100642))
                b.pagerSpinner.setColor(SpinnerView.Color.LIGHT)
            }
            ContrastStyle.THEME -> {
                b.pagerText.setTextColor(themeContext.getTextOnButtonColor())
                b.pagerBadge.setTextColorRes(if (!themeContext.isButtonColorLight) 2131099695 else 2131100694)
                // The row background is the on-button text colour turned into a light translucent
                // tint, while the badge below uses that colour solid.
                ColorPainter.paintBackground(b.pagerLayout, themeContext.getTextOnButtonColor()
                        .toLightBackgroundTransparency())
                ColorPainter.paintBackground(b.pagerBadge, themeContext.textOnButtonColor)
                // The spinner takes the opposite tone to the button colour: DARK on a light
                // button, LIGHT otherwise.
                b.pagerSpinner
                        .setColor(if (themeContext.isButtonColorLight) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT)
            }
            else -> {
                b.pagerText.setTextColorRes(ifDarkLight(2131099889, 2131100642))
                b.pagerBadge.setTextColorRes(ifDarkLight(2131100694, 2131100642))
                ColorPainter.paintBackground(b.pagerLayout, ifDarkLight(2131099894, 2131100642))
                ColorPainter.paintBackground(b.pagerBadge, ifDarkLight(2131099890, 2131100642))
                b.pagerSpinner.setColor(SpinnerView.Color.DARK)
            }
        }
    }

    /**
     * The spinner receives visible(busy) while the badge and text receive hidden(busy), so one
     * flag switches all three together.
     */
    override fun onShowSpinner(busy: Boolean) {
        b.pagerSpinner.visible(busy)
        b.pagerBadge.hidden(busy)
        b.pagerText.hidden(busy)
    }
}
