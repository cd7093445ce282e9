package com.syrino.android.ui.compose.components.embeddedlinks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.EmbeddedLinkSizes

/**
 * Look of an embedded link card: its size (SMALL puts the thumbnail beside the text, MEDIUM and
 * LARGE above it, LARGE with a taller thumbnail), corner radius and inner padding.
 */
@Immutable
data class EmbeddedLinkStyle(
    val sizes: EmbeddedLinkSizes = EmbeddedLinkSizes.MEDIUM,
    val cornerRadius: Dp = 12.dp,
    val contentPadding: Dp = 12.dp,
) {
    /** Height of a thumbnail above the text; SMALL thumbnails are square instead. */
    val thumbnailHeight: Dp
        get() = if (sizes == EmbeddedLinkSizes.LARGE) 180.dp else 120.dp

    val smallThumbnailSize: Dp
        get() = 64.dp

    /** The title's text style (the one EmbeddedLinkScope.Title draws with). */
    @Composable
    fun resolveTypographyTitle(): MNTextStyle = MNTheme.typography.labelLargeBold
}
