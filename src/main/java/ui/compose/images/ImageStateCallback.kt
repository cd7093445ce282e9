/*
 * Implements the function type (Any?) -> Unit, and the kind code decides what each call does.
 * Kinds 0, 1 and 2, and any value outside 0 to 5, write semantics properties for a resource, raw
 * resource, URL or bitmap image. Kinds 3 to 5 handle image painter states: they log them and, on
 * success or error, pass them to the URL image's callbacks. The kind must match both the source
 * type and the value passed in, because each branch casts both and a mismatch throws
 * ClassCastException.
 */
package ui.compose.images

import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import coil.compose.AsyncImagePainter
import com.syrino.android.app.models.images.BitmapImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.ImageSource
import com.syrino.android.app.models.images.RawResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.extensions.toHexString
import com.syrino.android.presenters.utils.LogSubsystem
import com.syrino.android.ui.components.semantics.setSemanticIconColor
import com.syrino.android.ui.components.semantics.setSemanticIconId
import com.syrino.android.ui.components.semantics.setSemanticImageScale
import com.syrino.android.ui.components.semantics.setSemanticAspectRatio
import com.syrino.android.ui.components.semantics.setSemanticUrl
import timber.log.Timber

/**
 * Shared callback for image sources. [kind] selects the work done:
 * 0 = semantics of a resource image, 1 = semantics of a raw resource,
 * 2 = semantics of a URL image, 3 = loading, 4 = success, 5 = error,
 * any other value = semantics of a bitmap image.
 */
class ImageStateCallback (
    private val source: ImageSource,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val receiver = value as SemanticsPropertyReceiver
                val image = source as ImageResourceId
                receiver.setSemanticIconId(image.imageResourceId)
                // Only a BlendModeColorFilter yields a colour. ColorFilter.tint(Color.Red, mode)
                // creates one, so red is recorded as hex, while a null or other filter records no
                // colour.
                if (image.colorFilter is BlendModeColorFilter) {
                    receiver.setSemanticIconColor(
                        (image.colorFilter as BlendModeColorFilter).color.toHexString()
                    )
                }
            }
            1 -> {
                val receiver = value as SemanticsPropertyReceiver
                val image = source as RawResourceId
                // Same steps as kind 0, reading the raw resource id instead.
                receiver.setSemanticIconId(image.rawResourceId)
                if (image.colorFilter is BlendModeColorFilter) {
                    receiver.setSemanticIconColor(
                        (image.colorFilter as BlendModeColorFilter).color.toHexString()
                    )
                }
            }
            2 -> {
                val receiver = value as SemanticsPropertyReceiver
                val image = source as UrlImage
                // URL images record the address, scale type and aspect ratio in place of an icon
                // id.
                receiver.setSemanticUrl(image.imageUrl)
                receiver.setSemanticImageScale(image.scaleType)
                receiver.setSemanticAspectRatio(image.aspectRatio)
            }
            3 -> {
                // The cast only checks that the state is Loading, and no data is read from it.
                value as AsyncImagePainter.State.Loading
                // Logging is gated on the image loader subsystem, so the source is cast only when
                // logging is on.
                if (LogSubsystem.IMAGE_LOADER.shouldLog) {
                    Timber.d("Loading image: ${(source as UrlImage).imageUrl}")
                }
            }
            4 -> {
                val state = value as AsyncImagePainter.State.Success
                // After this cast the compiler treats source as UrlImage for the rest of the
                // branch.
                source as UrlImage
                if (LogSubsystem.IMAGE_LOADER.shouldLog) {
                    Timber.d("Successfully loaded image: ${source.imageUrl}, from source ${state.result.dataSource}")
                }
                // The success and error callbacks run whatever the logging setting is, and get the
                // painter's state (the error state holds the throwable).
                source.onSuccess?.invoke(state)
            }
            5 -> {
                val state = value as AsyncImagePainter.State.Error
                source as UrlImage
                if (LogSubsystem.IMAGE_LOADER.shouldLog) {
                    // A throwable with no message is printed as null.
                    Timber.e("Failed to load image: ${source.imageUrl}, error: ${state.result.throwable.message}")
                }
                source.onError?.invoke(state)
            }
            else -> {
                val receiver = value as SemanticsPropertyReceiver
                // A bitmap has no resource id, so its hash code is recorded as the icon id.
                receiver.setSemanticIconId((source as BitmapImage).bitmap.hashCode())
            }
        }
    }
}
