package com.syrino.android.ui.overlays

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An overlay whose content is a component ([layout]), placed at [gravity] and [yOffset] pixels
 * from that edge of the window (the bottom by default, above the keyboard when it shows).
 */
open class ComponentOverlay(
    context: Context,
    val layout: BaseComponent<*, *>,
) : BaseOverlay(context)
{
    var gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    var yOffset: Int = 0

    /** Whether the popup is kept inside the screen; off lets it sit past an edge (over the keyboard). */
    var clippingEnabled: Boolean
        @JvmName("readClippingEnabled") get() = isClippingEnabled
        @JvmName("assignClippingEnabled") set(value) { isClippingEnabled = value }

    init
    {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = false
        contentView = layout.createView(LayoutInflater.from(context))
    }

    /** Shows the overlay over [parent]'s window and draws the component. */
    fun show(parent: View)
    {
        showAtLocation(parent, gravity, 0, yOffset)
        layout.renderAndPopulate()
    }
}
