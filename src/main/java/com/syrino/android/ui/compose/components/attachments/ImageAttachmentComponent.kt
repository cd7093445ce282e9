/*
 * Renders an image attachment as a rounded card, filled with the theme's fill color and sized by
 * the style's presets, with the image cropped to a portrait 3:4 frame.
 */
package com.syrino.android.ui.compose.components.attachments

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.app.theme.MNTheme

@Composable
internal fun ImageAttachmentComponent(
    model: ImageAttachmentModel,
    modifier: Modifier = Modifier,
    style: ImageAttachmentStyle = ImageAttachmentStyle(ImageAttachmentSize.Medium)
)
{
    val sizes = style.sizes

    val shape = RoundedCornerShape(sizes.cornerRadius)

    // The caller's modifier comes first. The card is then at least minWidth wide and otherwise
    // takes its content's maximum intrinsic width.
    val contentModifier = modifier
        .widthIn(min = sizes.minWidth)
        .width(IntrinsicSize.Max)

    Card(
        modifier = contentModifier,
        shape = shape,
        backgroundColor = MNTheme.colors.fill,
    ) {
        // The image has no corner rounding of its own; the card's shape clips it to the rounded
        // corners.
        ImageComponent(
            link = model.url,
            size = MaterialImageSize.Medium,
            cornerRadius = ImageCornerRadius.None,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .aspectRatio(3f / 4f)
        )
    }
}
