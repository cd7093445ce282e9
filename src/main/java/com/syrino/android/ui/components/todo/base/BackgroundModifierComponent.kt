package com.syrino.android.ui.components.todo.base

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Stroke

/**
 * A component whose background shape can be set: corner radius, fill color and stroke, applied
 * by applyBackgroundModifiers.
 */
interface BackgroundModifierComponent
{
    var cornerRadius: CornerRadius?
    var backgroundColor: MNColor
    var stroke: Stroke?

    fun applyBackgroundModifiers()
}
