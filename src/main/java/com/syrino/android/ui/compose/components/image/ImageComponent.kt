/*
 * Draws one ImageModel centered in a Box, choosing how to paint it from the ImageSource subtype:
 * drawable resource, raw resource, remote URL through Coil, or an in-memory bitmap. A shared base
 * modifier carries the optional endless rotation and the test-tags-as-resource-ids semantics. Each
 * branch then adds its own test tag, and the URL and bitmap branches also force the source's
 * aspect ratio. For URL images, an animated URL is swapped for a still one when the current user
 * has GIF autoplay off, and one placeholder painter covers the loading, error and fallback states.
 * A play icon can be drawn over the image.
 */
package com.syrino.android.ui.compose.components.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.animation.core.animateFloat
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.syrino.android.R
import com.syrino.android.app.models.images.BitmapImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.RawResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.User
import com.syrino.android.extensions.get
import com.syrino.android.extensions.isAnimatedImage
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * The opt-in is required because testTagsAsResourceId is experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ImageComponent(
    model: ImageModel,
    modifier: Modifier = Modifier,
    containerModifier: Modifier = Modifier
) {
    // A local val lets the when below smart-cast the source to each subtype and read its fields.
    val image = model.image

    // Blank text becomes null, so accessibility services get no description instead of an empty
    // one.
    val contentDescription = image.contentDescription
        .get()
        .takeUnless { it.isBlank() }

    // Exposes test tags as resource ids so UI tests outside Compose can find the image by its
    // test tag.
    // A spinning image (e.g. a loading drawable) turns once a second for as long as it is shown.
    val rotation = if (model.infinitelyRotating) rememberRotation() else 0f
    // Rotation goes through graphicsLayer, which changes drawing only, not layout size. It sits on
    // the image modifier and not on the container, so the play icon does not turn.
    val baseModifier = (if (model.infinitelyRotating) modifier.graphicsLayer { rotationZ = rotation } else modifier).semantics {
        testTagsAsResourceId = true
    }

    // Children are drawn in order, so the play icon, when shown, lands centered on top of the
    // image.
    Box(
        contentAlignment = Alignment.Center,
        modifier = containerModifier
    ) {
        when (image) {
            is ImageResourceId -> {
                // Drawables are painted with painterResource and no forced aspect ratio, so the
                // size comes from the caller's modifier and the drawable itself.
                Image(
                    painter = painterResource(image.imageResourceId),
                    contentDescription = contentDescription,
                    modifier = baseModifier.semantics {
                        // The tag is set only when testTag is present; otherwise the node carries
                        // no test tag.
                        image.testTag
                            ?.toString()
                            ?.let { testTag = it }
                    },
                    contentScale = image.contentScale,
                    colorFilter = image.colorFilter
                )
            }
            is RawResourceId -> {
                // Raw resources are loaded through Coil's async painter rather than
                // painterResource, still with the source's scale and color filter.
                Image(
                    painter = rememberAsyncImagePainter(image.rawResourceId),
                    contentDescription = contentDescription,
                    modifier = baseModifier.semantics {
                        // Same conditional tag as the drawable branch: no tag unless testTag is
                        // set.
                        image.testTag
                            ?.toString()
                            ?.let { testTag = it }
                    },
                    contentScale = image.contentScale,
                    colorFilter = image.colorFilter
                )
            }
            is UrlImage -> {
                // This painter is built once and reused for all three non-success states of
                // AsyncImage below.
                val placeholderPainter = getPlaceholderPainter(image)

                // The still path from ImgUtil is used only when both conditions hold: an animated
                // URL and autoplay disabled for User.current(). The setting is read during
                // composition, so a change shows only after recomposition.
                val imageUrl = if (image.imageUrl.isAnimatedImage() && !User.current().isGifAutoplayEnabled()) {
                    ImgUtil.generateStillImagePath(image.imageUrl)
                } else {
                    image.imageUrl
                }

                // FIT maps to ContentScale.Fit and CROP maps to ContentScale.Crop.
                val contentScale = image.scaleType.toContentScale()

                // aspectRatio sizes the image from the ratio. For example, a ratio of 1.5 on a
                // 300-wide slot gives a height of 200.
                val finalModifier = baseModifier
                    .aspectRatio(image.aspectRatio.ratio)
                    .semantics {
                        image.testTag
                            ?.toString()
                            ?.let { testTag = it }
                    }

                // The lambdas forward to the source's optional callbacks and do nothing when a
                // callback is null. With a null placeholder painter, nothing is drawn while the
                // image loads, fails or has no data.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = contentDescription,
                    modifier = finalModifier,
                    placeholder = placeholderPainter,
                    error = placeholderPainter,
                    fallback = placeholderPainter,
                    onLoading = { image.onLoading?.invoke(it) },
                    onSuccess = { image.onSuccess?.invoke(it) },
                    onError = { image.onError?.invoke(it) },
                    contentScale = contentScale
                )
            }
            is BitmapImage -> {
                // Turns the Android Bitmap into a Compose ImageBitmap on each composition. Unlike
                // the resource branches, no color filter is applied.
                val bitmap = image.bitmap.asImageBitmap()
                val contentScale = image.scaleType.toContentScale()

                val finalModifier = baseModifier
                    .aspectRatio(image.aspectRatio.ratio)
                    .semantics {
                        image.testTag
                            ?.toString()
                            ?.let { testTag = it }
                    }

                Image(
                    bitmap = bitmap,
                    contentDescription = contentDescription,
                    modifier = finalModifier,
                    contentScale = contentScale
                )
            }
        }

        // The 40dp play icon is centered by the Box alignment and gets an empty description.
        if (model.showPlayIcon) {
            IconComponent(
                IconModel(
                    R.drawable.ic_play_circle,
                    MNTheme.colors.iconOnImage,
                    MNString.EMPTY,
                    null
                ),
                modifier = Modifier
                    .size(40.dp),
            )
        }
    }
}

/**
 * Painter shown while the url image loads, when it fails and when it has no data.
 */
@Composable
private fun getPlaceholderPainter(image: UrlImage): Painter? =
    when (val placeholder = image.placeholder) {
        is ImageResourceId -> painterResource(placeholder.imageResourceId)
        is RawResourceId -> rememberAsyncImagePainter(placeholder.rawResourceId)
        is UrlImage -> rememberAsyncImagePainter(placeholder.imageUrl)
        is BitmapImage -> rememberAsyncImagePainter(placeholder.bitmap)
        // A URL image without a placeholder passes null, so AsyncImage shows nothing until it
        // succeeds.
        null -> null
    }

/**
 * Turns the model's ImageScale into the ContentScale used by the URL and bitmap branches.
 */
private fun ImageScale.toContentScale(): ContentScale = when (this) {
    ImageScale.FIT -> ContentScale.Fit
    ImageScale.CROP -> ContentScale.Crop
    ImageScale.FILL -> ContentScale.Fit
}

/** The angle of an endless clockwise turn, one per second. */
@Composable
private fun rememberRotation(): Float =
    androidx.compose.animation.core.rememberInfiniteTransition(label = "rotation").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = androidx.compose.animation.core.infiniteRepeatable(
            androidx.compose.animation.core.tween(durationMillis = 1000, easing = androidx.compose.animation.core.LinearEasing)
        ),
        label = "rotation",
    ).value
