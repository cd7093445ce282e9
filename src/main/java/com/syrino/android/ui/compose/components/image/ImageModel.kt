/*
 * Holds what ImageComponent needs to draw one image: its source plus flags for a play overlay and
 * an endless rotation. Two factories build square avatar models from a URL or a bitmap.
 */
package com.syrino.android.ui.compose.components.image

import android.graphics.Bitmap
import androidx.compose.runtime.Immutable
import com.syrino.android.R
import com.syrino.android.app.models.images.BitmapImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.ImageSource
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

@Immutable
data class ImageModel(
    val image: ImageSource,
    val showPlayIcon: Boolean = false,
    /** The image turns endlessly (a spinning drawable). */
    val infinitelyRotating: Boolean = false,
) {
    companion object {
        /**
         * A URL avatar fits inside a square and shows the ic_user drawable while loading, on error
         * or when there is no data.
         */
        fun simpleAvatarImageModel(imageUrl: String) = ImageModel(
            image = UrlImage(
                url = imageUrl,
                scale = ImageScale.FIT,
                ratio = AspectRatio.SQUARE,
                placeholder = ImageResourceId(
                    imageResourceId = R.drawable.ic_user,
                    contentDescription = MNString.EMPTY
                ),
                contentDescription = MNString.EMPTY
            )
        )

        /**
         * A bitmap avatar has no placeholder, because the bitmap is already in memory and is drawn
         * fitted into a square.
         */
        fun simpleAvatarImageModel(bitmap: Bitmap) = ImageModel(
            image = BitmapImage(
                bitmap = bitmap,
                scaleType = ImageScale.FIT,
                aspectRatio = AspectRatio.SQUARE,
                contentDescription = MNString.EMPTY
            )
        )
    }
}
