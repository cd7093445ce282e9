package com.syrino.android.ui.dialogs.compose

import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleWarningButtonStyle

/**
 * How the second (confirming) button of a small dialog's gutter looks: the main action or a
 * destructive one.
 */
enum class SecondGutterStyle(val style: SimpleButtonStyle)
{
    Primary(SimplePrimaryButtonStyle(SimpleButtonSize.Medium)),
    Warning(SimpleWarningButtonStyle(SimpleButtonSize.Medium)),
}
