package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Height of a collapsing toolbar, in pixels, between the smallest and the largest child of the
 * toolbar (its collapsed and expanded heights, known after the first layout). Scrolling feeds
 * deltas in through [feedScroll]; [collapse] and [expand] animate it.
 */
@Stable
class CollapsingToolbarState(initial: Int = Int.MAX_VALUE)
{
    /** Current height in pixels (the state holding it). */
    val heightState = mutableIntStateOf(initial)

    /** Current height in pixels. */
    var height: Int by heightState
        private set

    /** Collapsed height, from the last layout. */
    var minHeight: Int by mutableIntStateOf(0)
        private set

    /** Expanded height, from the last layout. */
    var maxHeight: Int by mutableIntStateOf(Int.MAX_VALUE)
        private set

    // Scroll deltas come as floats; the fraction not yet applied to the integer height is kept.
    private var pendingDelta = 0f

    /** The fraction of a pixel not yet applied to [height]. */
    var fractionRemainder: Float
        get() = pendingDelta
        set(value) { pendingDelta = value }

    /** 1 when fully expanded, 0 when fully collapsed. */
    val progress: Float
        get() = if (maxHeight <= minHeight || maxHeight == Int.MAX_VALUE) 1f
            else ((height - minHeight).toFloat() / (maxHeight - minHeight)).coerceIn(0f, 1f)

    /** How far, in pixels, the toolbar is below its expanded height. */
    val collapsedAmount: Int
        get() = if (maxHeight == Int.MAX_VALUE) 0 else (maxHeight - height).coerceAtLeast(0)

    val isExpanded: Boolean
        get() = height >= maxHeight

    // As progress: a toolbar whose children are all of one height (a collapsed title not shown yet) is expanded.
    val isCollapsed: Boolean
        get() = maxHeight > minHeight && height <= minHeight

    /** Called by the toolbar's layout with its collapsed and expanded heights. */
    internal fun updateBounds(min: Int, max: Int)
    {
        minHeight = min
        maxHeight = max
        height = height.coerceIn(min, max)
    }

    /**
     * Grows (positive delta) or shrinks (negative) the toolbar by a scroll delta and returns the
     * part of the delta it took.
     */
    fun feedScroll(delta: Float): Float
    {
        if (maxHeight == Int.MAX_VALUE) return 0f
        val before = height + pendingDelta
        val target = (before + delta).coerceIn(minHeight.toFloat(), maxHeight.toFloat())
        height = target.toInt()
        pendingDelta = target - height
        return target - before
    }

    /** Animates the toolbar to its collapsed height over [duration] milliseconds. */
    suspend fun collapse(duration: Long = 200L) = animateTo(minHeight, duration)

    /** Animates the toolbar to its expanded height over [duration] milliseconds. */
    suspend fun expand(duration: Long = 200L) = animateTo(maxHeight, duration)

    private suspend fun animateTo(target: Int, duration: Long)
    {
        if (maxHeight == Int.MAX_VALUE || target == height) return
        pendingDelta = 0f
        animate(height.toFloat(), target.toFloat(), animationSpec = tween(duration.toInt())) { value, _ ->
            height = value.toInt().coerceIn(minHeight, maxHeight)
        }
    }
}

@Composable
fun rememberCollapsingToolbarState(initial: Int = Int.MAX_VALUE): CollapsingToolbarState =
    remember { CollapsingToolbarState(initial) }
