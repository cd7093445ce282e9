/*
 * Describes an image taken from an Android drawable resource, with an optional color filter, an
 * accessibility description and a scale mode that defaults to Fit.
 */
package com.syrino.android.app.models.images

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import com.syrino.android.app.models.strings.MNString

@Immutable
data class ImageResourceId(
    @DrawableRes val imageResourceId : Int,
    val colorFilter: ColorFilter? = null,
    override val contentDescription: MNString,
    val contentScale: ContentScale = ContentScale.Fit
) : ImageSource
