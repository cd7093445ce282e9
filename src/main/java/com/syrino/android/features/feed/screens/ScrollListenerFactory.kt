package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.TitleColorStyle

/**
 * Scroll listener of a DARK or THEME post's detail list: on a DARK post the host title is transparent over the top of
 * the post (as the card sets it up) and turns solid dark once the list has scrolled away from the top; a THEME post
 * keeps its theme-coloured title.
 */
class ScrollListenerFactory(
    private val fragment: PostDetailFragment,
    private val isDark: Boolean,
) : MNConsumer<Int> {
    override fun acceptThrows(t: Int) {
        val atTop = !fragment.recyclerComponent.recycler.canScrollVertically(-1)
        val style = when {
            !isDark -> TitleColorStyle.THEME
            atTop -> TitleColorStyle.DEFAULT_TRANSPARENT
            else -> TitleColorStyle.DEFAULT_DARK
        }
        val title = fragment.getHostTitle()
        if (title.getColorStyle() != style) title.setColorStyle(style).markDirty()
    }
}
