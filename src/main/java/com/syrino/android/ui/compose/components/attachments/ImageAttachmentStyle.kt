package com.syrino.android.ui.compose.components.attachments

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Look of an image attachment card: its size (minimum width and corner radius). */
@Immutable
data class ImageAttachmentStyle(val size: ImageAttachmentSize)
{
    val sizes: ImageAttachmentSize
        get() = size
}

/** Fixed set of image attachment sizes, like FileAttachmentSize. */
sealed interface ImageAttachmentSize
{
    val minWidth: Dp

    val cornerRadius: Dp

    object Small : ImageAttachmentSize
    {
        override val minWidth: Dp = 120.dp

        override val cornerRadius: Dp = 8.dp
    }

    object Medium : ImageAttachmentSize
    {
        override val minWidth: Dp = 180.dp

        override val cornerRadius: Dp = 8.dp
    }

    object Large : ImageAttachmentSize
    {
        override val minWidth: Dp = 240.dp

        override val cornerRadius: Dp = 12.dp
    }
}
