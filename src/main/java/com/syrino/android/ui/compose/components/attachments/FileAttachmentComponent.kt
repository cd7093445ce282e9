/*
 * Renders a file attachment as a bordered, rounded card. Its minimum width and corner radius come
 * from the style's size, and the inner layout is left to FileAttachmentContent. The preview
 * renders it once for each style supplied by FileAttachmentStylePreviewProvider.
 */
package com.syrino.android.ui.compose.components.attachments

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNTheme

@Composable
fun FileAttachmentComponent(
    model: FileAttachmentModel,
    modifier: Modifier = Modifier,
    style: FileAttachmentStyle = FileAttachmentStyle(FileAttachmentSize.Medium)
) {
    // widthIn sets a minimum width from the size, and IntrinsicSize.Max then widens the card to
    // its content's widest intrinsic width, so long content grows the card past that minimum.
    Card(
        modifier
            .widthIn(min = style.size.minWidth)
            .width(IntrinsicSize.Max),
        shape = RoundedCornerShape(style.size.cornerRadius),
        backgroundColor = MNTheme.colors.fill,
        border = BorderStroke(1.dp, MNTheme.colors.border),
        content = { FileAttachmentContent(style, model) }
    )
}

@Preview
@Composable
fun Preview(
    @PreviewParameter(FileAttachmentStylePreviewProvider::class) style: FileAttachmentStyle
) {
    MNTheme {
        FileAttachmentPreviewContent(style)
    }
}
