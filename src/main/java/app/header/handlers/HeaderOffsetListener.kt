/*
 * Drives the collapsing header animation. Each AppBarLayout offset change becomes a ratio from 1
 * (expanded) to 0 (collapsed), which picks the bar background by barStyle and scales the alpha,
 * height or margin of the badges, divider, avatar, expanded title and context. The heights of the
 * expanded title and context are read once, at construction, and later multiplied by the ratio, so
 * those views shrink from the captured sizes. lastOffsetRatio holds the previous ratio, so a
 * repeated offset skips the layout work.
 */
package app.header.handlers

import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import kotlin.math.abs

class HeaderOffsetListener(private val component: DynamicTitleHeaderComponent) :
    AppBarLayout.OnOffsetChangedListener {
    private val dividerHeight: Int = component.rootView.resolveDimen(2131166699)
    private val avatarTopOffset: Int = component.rootView.resolveDimen(2131166487)
    private val collapseRatio = .33f
    private val expandedContextHeight =
        component.binding().expandedContext.height.toFloat()
    private val expandedTitleHeight =
        component.binding().expandedTitle.height.toFloat()
    /**
     * Starts at 1, so a first callback with the bar fully expanded only updates the title alpha
     * and leaves the other views as laid out.
     */
    private var lastOffsetRatio = 1.0f
    override fun onOffsetChanged(appbar: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is negative while collapsing: the ratio is 1 when expanded and 0 when collapsed
        val currentOffsetRatio =
            abs(verticalOffset + appbar.totalScrollRange) / appbar.totalScrollRange.toFloat()
        if (currentOffsetRatio == lastOffsetRatio) {
            // Ratio unchanged: only refresh the toolbar title alpha
            component.binding().title
                .alpha = 1 - 10 * currentOffsetRatio
            return
        }
        val barLayout = component.binding().barLayout
        // Below collapseRatio the bar counts as collapsed. Style 0 clears the background there,
        // and style 1 swaps the drawable and paints its colour. Any other barStyle leaves the
        // background untouched.
        when (component.barStyle) {
            0 ->
                if (currentOffsetRatio < collapseRatio) {
                    barLayout.background = null
                } else {
                    barLayout.setBackgroundResource(2131231257)
                }
            1 -> {
                if (currentOffsetRatio < collapseRatio) {
                    barLayout.setBackgroundResource(2131231746)
                    ColorPainter.paintBackground(barLayout, 2131099685)
                } else {
                    barLayout.setBackgroundResource(2131231258)
                }
            }
        }

        // Functions that depend on scroll ratio
        component.binding().topBadge.alpha = currentOffsetRatio
        component.binding().bottomBadge.alpha = currentOffsetRatio
        val divider = component.binding().divider
        val dividerParams = divider.layoutParams
        // The height scales linearly with the ratio and is truncated: a dividerHeight of 3 at
        // ratio 0.5 gives 1.5, which becomes 1.
        dividerParams.height = (dividerHeight * currentOffsetRatio).toInt()
        // Reassigning layoutParams is what makes the view apply the changed height. Editing the
        // object alone does not request a new layout.
        divider.layoutParams = dividerParams
        component.binding().avatar.alpha =
            MathUtil.clamp(currentOffsetRatio, 0f, 0.99f) // Clamp should prevent alpha of 1 after scrolling
        val avatarLayout = component.binding().avatarAndTagLayout
        val avatarParams = avatarLayout.layoutParams as ViewGroup.MarginLayoutParams
        // The layout sits up by half its own height and moves further up by avatarTopOffset as the
        // bar collapses. With height 80, avatarTopOffset 40 and ratio 0.5, the margin is -40 - 20
        // = -60. The half height uses integer division before the Float math.
        avatarParams.topMargin = (-component.binding().avatarAndTagLayout.height / 2 - (1 - currentOffsetRatio) * avatarTopOffset).toInt()
        component.binding().avatarAndTagLayout.layoutParams = avatarParams
        component.binding().expandedTitle
            .alpha = currentOffsetRatio
        val expandedTitle = component.binding().expandedTitle
        val layoutParams = expandedTitle.layoutParams
        layoutParams.height = (expandedTitleHeight * currentOffsetRatio).toInt()
        expandedTitle.layoutParams = layoutParams
        // The toolbar title only fades in near full collapse: ratio 0 gives alpha 1, 0.05 gives
        // 0.5, and from 0.1 upward the value is zero or below.
        component.binding().title
            .alpha = 1 - 10 * currentOffsetRatio
        component.binding().expandedContext
            .alpha = currentOffsetRatio
        val expandedContext = component.binding().expandedContext
        val contextLayoutParams = expandedContext.layoutParams
        contextLayoutParams.height = (expandedContextHeight * currentOffsetRatio).toInt()
        expandedContext.layoutParams = contextLayoutParams
        // Stored only after a full update, so the early return above never changes it.
        lastOffsetRatio = currentOffsetRatio
    }

}
