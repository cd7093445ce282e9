package com.syrino.android.app.models.images

import android.graphics.Bitmap
import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/**
 * An image already in memory, drawn at [aspectRatio] and scaled by [scaleType].
 */
@Immutable
data class BitmapImage(
    val bitmap: Bitmap,
    val scaleType: ImageScale = ImageScale.FIT,
    val aspectRatio: AspectRatio = AspectRatio.SQUARE,
    override val contentDescription: MNString,
) : ImageSource
