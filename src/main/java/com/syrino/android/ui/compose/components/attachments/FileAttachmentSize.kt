/*
 * Defines three fixed size presets for a file attachment: each supplies a minimum width, corner
 * radius, icon size and padding, and two composable lookups pick the filename and subtitle text
 * styles from the theme. Small differs from Medium only in padding and text styles, and Large
 * differs from Medium only in its wider minimum width. The when expressions cover every subtype of
 * the sealed interface, so adding a preset will not compile until both lookups handle it.
 */
package com.syrino.android.ui.compose.components.attachments

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

sealed interface FileAttachmentSize
{
    val minWidth: Dp

    val cornerRadius: Dp

    val iconSize: Dp

    val padding: Dp

    // Reads MNTheme, so it can only be called during composition; Medium and Large share the
    // heading style.
    @Composable
    fun getFilenameTextStyle(): MNTextStyle = when (this)
    {
        Small -> MNTheme.typography.labelMediumBold

        Medium,
        Large,
        -> MNTheme.typography.heading5
    }

    @Composable
    fun getSubtitleTextStyle(): MNTextStyle = when (this)
    {
        Small -> MNTheme.typography.labelSmall

        Medium,
        Large,
        -> MNTheme.typography.labelMedium
    }

    object Small : FileAttachmentSize
    {
        override val minWidth: Dp = 280.dp

        override val cornerRadius: Dp = 8.dp

        override val iconSize: Dp = 32.dp

        override val padding: Dp = 8.dp
    }

    object Medium : FileAttachmentSize
    {
        override val minWidth: Dp = 280.dp

        override val cornerRadius: Dp = 8.dp

        override val iconSize: Dp = 32.dp

        override val padding: Dp = 12.dp
    }

    object Large : FileAttachmentSize
    {
        override val minWidth: Dp = 328.dp

        override val cornerRadius: Dp = 8.dp

        override val iconSize: Dp = 32.dp

        override val padding: Dp = 12.dp
    }

}
