package actions2

import android.widget.ImageView

import coil.size.Dimension
import coil.size.Size
import coil.size.ViewSizeResolver

import com.syrino.android.app.managers.Config

/**
 * [ViewSizeResolver] based off [ImageView].
 *
 * When neither dimension of the view can be resolved, the width falls back to the
 * screen width.
 */
class ImageViewSizeResolver(
    override val view: ImageView
) : ViewSizeResolver<ImageView> {

    override suspend fun size(): Size {
        val calculatedSize = super.size()
        // Only when both dimensions are undefined does the width fall back; a single resolved
        // dimension is kept as is.
        return if (calculatedSize.height == Dimension.Undefined &&
            calculatedSize.width == Dimension.Undefined
        ) {
            // Height stays undefined, so only the width constrains the request.
            calculatedSize.copy(width = Dimension.Pixels(Config.getScreenWidthDeprecated()))
        } else {
            calculatedSize
        }
    }
}
