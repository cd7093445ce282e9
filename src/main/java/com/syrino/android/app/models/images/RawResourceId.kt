package com.syrino.android.app.models.images

import androidx.annotation.RawRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import com.syrino.android.app.models.strings.MNString

/**
 * An image from a raw resource (e.g. an animated GIF or an SVG), decoded by the image loader.
 */
@Immutable
data class RawResourceId(
    @RawRes val rawResourceId: Int,
    val colorFilter: ColorFilter? = null,
    override val contentDescription: MNString,
    val contentScale: ContentScale = ContentScale.Fit,
) : ImageSource
