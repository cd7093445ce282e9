/*
 * Maps each chip size to its padding, corner radius, optional avatar diameter and spinner size.
 * labelStyle picks the matching theme label style. The padding and radius stay private and are
 * read through contentPadding and cornerRadius.
 */
package com.syrino.android.ui.compose.components.chip

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerSize

/**
 * Chip sizes: padding, corner radius and label style grow with the size; only Medium and Large
 * have room for a leading avatar.
 */
enum class ChipSize(
    private val horizontalPadding: Dp,
    private val verticalPadding: Dp,
    private val radius: Dp,
    val avatarSize: Dp?,
    val spinnerSize: SpinnerSize,
)
{
    Small(8.dp, 2.dp, 12.dp, null, SpinnerSize.SIZE_16),
    Medium(12.dp, 4.dp, 16.dp, 16.dp, SpinnerSize.SIZE_16),
    Large(16.dp, 8.dp, 20.dp, 24.dp, SpinnerSize.SIZE_16);

    /**
     * Small is the only entry with a null avatarSize, so it is the only size reporting false.
     */
    val supportsAvatar: Boolean
        get() = avatarSize != null

    /**
     * For example, Medium gives 12 dp left and right and 4 dp top and bottom.
     */
    fun contentPadding(): PaddingValues = PaddingValues(horizontal = horizontalPadding, vertical = verticalPadding)

    fun cornerRadius(): Dp = radius

    /**
     * This is composable because it reads the current theme's typography.
     */
    @Composable
    fun labelStyle(): MNTextStyle = when (this)
    {
        Small -> MNTheme.typography.labelSmall
        Medium -> MNTheme.typography.labelMedium
        Large -> MNTheme.typography.labelLarge
    }
}
