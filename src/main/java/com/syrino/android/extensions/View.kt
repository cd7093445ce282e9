@file:JvmName("ViewKt")

package com.syrino.android.extensions

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.Elevation

// region Visibility

/** Shows the view (VISIBLE) or removes it from the layout (GONE). */
fun View.visible(show: Boolean = true)
{
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.gone()
{
    visibility = View.GONE
}

fun View.invisible()
{
    visibility = View.INVISIBLE
}

/** Hides the view but keeps its space (INVISIBLE), or shows it. */
fun View.hidden(hide: Boolean = true)
{
    visibility = if (hide) View.INVISIBLE else View.VISIBLE
}

val View?.isVisible: Boolean
    @JvmName("isVisibleValue") get() = this?.visibility == View.VISIBLE

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** Shows or removes the view; when shown, [action] then runs on it (e.g. to fill it). */
fun <T : View> T.toggleVisibilityWithAction(show: Boolean, action: (T) -> Any?)
{
    visible(show)
    if (show) action(this)
}

/** Sets the view's visibility in the constraint set: VISIBLE or GONE. */
fun View.toggleShowGone(show: Boolean, constraintSet: ConstraintSet)
{
    constraintSet.setVisibility(id, if (show) View.VISIBLE else View.GONE)
}

/** Sets the view's visibility in the constraint set: VISIBLE or INVISIBLE. */
fun View.toggleShowInvisible(show: Boolean, constraintSet: ConstraintSet)
{
    constraintSet.setVisibility(id, if (show) View.VISIBLE else View.INVISIBLE)
}

// endregion

// region Resources

fun View.resolveDimen(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

fun View.resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun View.resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
    context.resolveString(stringRes, *formatArgs)

fun View.resolveDrawable(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)

fun View.resolveInteger(@IntegerRes integerRes: Int): Int = resources.getInteger(integerRes)

// endregion

// region Layout params

/** Sets the given margins (pixels); a margin left out keeps its value. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)
{
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    if (left != null) params.leftMargin = left
    if (top != null) params.topMargin = top
    if (right != null) params.rightMargin = right
    if (bottom != null) params.bottomMargin = bottom
    layoutParams = params
}

/** Sets the given margins from dimension resources; a margin left out keeps its value. */
fun View.setMarginsRes(
    @DimenRes left: Int = 0,
    @DimenRes top: Int = 0,
    @DimenRes right: Int = 0,
    @DimenRes bottom: Int = 0,
) = setMargins(
    if (left == 0) null else resolveDimen(left),
    if (top == 0) null else resolveDimen(top),
    if (right == 0) null else resolveDimen(right),
    if (bottom == 0) null else resolveDimen(bottom),
)

fun View.setAllMargins(margin: Int) = setMargins(margin, margin, margin, margin)

val View.rightMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0

fun View.setLayoutParamsHeight(height: Int)
{
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    params.height = height
    layoutParams = params
}

fun View.setLayoutParamsHeight(height: Double) = setLayoutParamsHeight(height.toInt())

fun View.setLayoutParamsHeight(height: MNDimen) = setLayoutParamsHeight(height.get(context))

fun View.setLayoutParamsWidth(width: Int)
{
    val params = layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.width = width
    layoutParams = params
}

fun View.setLayoutParamsWidth(width: Double) = setLayoutParamsWidth(width.toInt())

fun View.setLayoutParamsWidth(width: MNDimen) = setLayoutParamsWidth(width.get(context))

fun View.setLayoutParamsHeightRes(@DimenRes heightRes: Int) = setLayoutParamsHeight(resolveDimen(heightRes))

fun View.setLayoutParamsWidthRes(@DimenRes widthRes: Int) = setLayoutParamsWidth(resolveDimen(widthRes))

/** Sets the layout weight (in a LinearLayout). */
fun View.setLayoutParamsWeight(weight: Float)
{
    val params = layoutParams as? LinearLayout.LayoutParams ?: return
    params.weight = weight
    layoutParams = params
}

/** Sets the layout gravity (in a LinearLayout, FrameLayout or CoordinatorLayout). */
fun View.setLayoutParamsGravity(gravity: Int)
{
    when (val params = layoutParams)
    {
        is LinearLayout.LayoutParams -> params.gravity = gravity
        is FrameLayout.LayoutParams -> params.gravity = gravity
        is CoordinatorLayout.LayoutParams -> params.gravity = gravity
        else -> return
    }
    requestLayout()
}

fun View.updateDimensions(width: Int, height: Int)
{
    val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    layoutParams = params
}

/** Sets the height (and, when given, the width) from dimension resources. */
fun View.updateDimensionsRes(@DimenRes heightRes: Int) = setLayoutParamsHeightRes(heightRes)

fun View.updateDimensionsRes(@DimenRes widthRes: Int, @DimenRes heightRes: Int) =
    updateDimensions(resolveDimen(widthRes), resolveDimen(heightRes))

/** Adds a RelativeLayout rule (with an anchor view id for the rules that take one). */
fun View.addRelativeLayoutRule(verb: Int, anchor: Int? = null)
{
    val params = layoutParams as? RelativeLayout.LayoutParams ?: return
    if (anchor == null) params.addRule(verb) else params.addRule(verb, anchor)
    layoutParams = params
}

fun View.removeRelativeLayoutRule(verb: Int)
{
    val params = layoutParams as? RelativeLayout.LayoutParams ?: return
    params.removeRule(verb)
    layoutParams = params
}

// endregion

// region Padding

/** Changes the given paddings (pixels); a null one keeps its value. */
fun View.alterPadding(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)
{
    setPadding(left ?: paddingLeft, top ?: paddingTop, right ?: paddingRight, bottom ?: paddingBottom)
}

/** Changes the given paddings from dimension resources; a null one keeps its value. */
fun View.alterPaddingRes(
    @DimenRes left: Int? = null,
    @DimenRes top: Int? = null,
    @DimenRes right: Int? = null,
    @DimenRes bottom: Int? = null,
) = alterPadding(left?.let { resolveDimen(it) }, top?.let { resolveDimen(it) }, right?.let { resolveDimen(it) }, bottom?.let { resolveDimen(it) })

fun View.alterAllPadding(padding: Int) = setPadding(padding, padding, padding, padding)

fun View.alterAllPaddingRes(@DimenRes paddingRes: Int) = alterAllPadding(resolveDimen(paddingRes))

fun View.setHorizontalPadding(padding: Int) = setPadding(padding, paddingTop, padding, paddingBottom)

fun View.setVerticalPadding(padding: Int) = setPadding(paddingLeft, padding, paddingRight, padding)

// endregion

// region Misc

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) = setBackgroundColor(resolveColor(colorRes))

/** Fills the background with the colour, resolved against the view's context. */
fun View.setBackgroundColor(color: MNColor) = setBackgroundColor(color.get(context))

fun View.setElevation(elevation: Elevation)
{
    this.elevation = resources.getDimension(elevation.dimensionResId)
}

/** Posts the action to run once the view is laid out, and only while it is still attached. */
fun View.safePost(action: () -> Unit, delayMillis: Long = 0L)
{
    postDelayed({ if (isAttachedToWindow) action() }, delayMillis)
}

/** Posts [block] to run on the view itself. */
fun <T : View> T.postApply(block: T.() -> Unit)
{
    post { block() }
}

val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

/** Turns the text view's uniform autosizing on or off. */
fun TextView.enableAutosizing(enable: Boolean = true)
{
    TextViewCompat.setAutoSizeTextTypeWithDefaults(
        this,
        if (enable) TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM else TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
    )
}

/** Applies changes to the layout's current constraints. */
fun ConstraintLayout.updateConstraints(block: ConstraintSet.() -> Unit)
{
    val set = ConstraintSet()
    set.clone(this)
    set.block()
    set.applyTo(this)
}

/** Makes the view as tall as another (0 = the parent): same top and bottom, height from the constraints. */
fun ConstraintSet.matchHeight(viewId: Int, otherId: Int)
{
    connect(viewId, ConstraintSet.TOP, otherId, ConstraintSet.TOP)
    connect(viewId, ConstraintSet.BOTTOM, otherId, ConstraintSet.BOTTOM)
    constrainHeight(viewId, ConstraintSet.MATCH_CONSTRAINT)
}

fun RecyclerView.isScrolledToTop(): Boolean = !canScrollVertically(-1)

fun RecyclerView.isScrolledToBottom(): Boolean = !canScrollVertically(1)

fun RecyclerView.scrollToTop() = scrollToPosition(0)

fun RecyclerView.scrollToBottom()
{
    val count = adapter?.itemCount ?: 0
    if (count > 0) scrollToPosition(count - 1)
}

// endregion

