package com.syrino.android.ui.compose.components.attachments

import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** Widths an attachment image may take at most. */
enum class MaterialImageSize(val maxWidth: Dp)
{
    Small(120.dp),
    Medium(240.dp),
    Large(360.dp),
}

/** Corner radii of an attachment image; None when its container already rounds it. */
enum class ImageCornerRadius(val radius: Dp)
{
    None(0.dp),
    Small(4.dp),
    Medium(8.dp),
    Large(12.dp),
}

/** An image loaded from [link], cropped to fill its bounds, at most [size] wide, with rounded corners. */
@Composable
internal fun ImageComponent(
    link: String,
    size: MaterialImageSize,
    cornerRadius: ImageCornerRadius,
    modifier: Modifier = Modifier,
)
{
    AsyncImage(
        model = link,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier
            .widthIn(max = size.maxWidth)
            .clip(RoundedCornerShape(cornerRadius.radius)),
    )
}
