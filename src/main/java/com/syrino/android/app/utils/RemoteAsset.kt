/*
 * Loads remote images into ImageViews or bitmaps with Coil, falling back to a default drawable.
 * The two shorter asyncLoadImage overloads turn a drawable resource into a Drawable and hand off
 * to the main overload. The main overload rewrites the URL, shows a still frame first for animated
 * images, and fetches the full animation only when autoplay allows it. asyncLoadBitmap hands a
 * decoded bitmap to a consumer, but only while the handler's view is available. preloadImage loads
 * with the application context and reports only through log lines.
 */
package com.syrino.android.app.utils

import actions2.ImageViewSizeResolver
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.Coil
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.doIfNotBlank
import com.syrino.android.extensions.isAnimatedImage
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.LogSubsystem
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

object RemoteAsset
{
    // Resolves defaultImageRes with resolveDrawable, then forwards the call. Here overrideAutoplay
    // comes before imageView, but in the main overload it comes after the drawable. The callbacks
    // default to no-op actions rather than null.
    @JvmStatic @JvmOverloads fun asyncLoadImage(
        url: String,
        overrideAutoplay: Boolean? = null,
        imageView: ImageView,
        @DrawableRes defaultImageRes: Int = 0,
        onSuccess: MNAction = MNAction {},
        onError: MNAction = MNAction {}
    )
    {
        asyncLoadImage(
            url,
            imageView,
            imageView.resolveDrawable(defaultImageRes),
            overrideAutoplay,
            onSuccess,
            onError
        )
    }

    // A null defaultImageRes skips resolveDrawable and passes a null drawable, so the load has no
    // placeholder or error image. overrideAutoplay is not exposed here and stays null, so the
    // user's setting decides autoplay.
    @JvmStatic @JvmOverloads fun asyncLoadImage(
        url: String,
        imageView: ImageView,
        @DrawableRes defaultImageRes: Int?,
        onSuccess: MNAction? = null,
        onError: MNAction? = null
    )
    {
        asyncLoadImage(
            url,
            imageView,
            defaultImageRes?.let { imageView.resolveDrawable(it) },
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic @JvmOverloads fun asyncLoadImage(
        url: String?,
        imageView: ImageView,
        defaultImageDrawable: Drawable?,
        overrideAutoplay: Boolean? = null,
        onSuccess: MNAction? = null,
        onError: MNAction? = null
    )
    {
        // For a null or blank URL such as "  ", the default drawable is shown at once and the
        // method returns. No request is made, and neither onSuccess nor onError runs.
        if (url == null || url.isBlank())
        {
            if (LogSubsystem.IMAGE_LOADER.shouldLog)
                Timber.w("Image URL was empty. Falling back to default image resource...")

            imageView.setImageDrawable(defaultImageDrawable)

            return
        }

        // The result is non-null asserted, and this rewritten URL, not the raw argument, feeds the
        // animated check, the still path and the full request.
        val imageUrl = UrlUtil.replaceHttpWithHttps(url)!!
        // This flag controls three things: whether a still frame is requested, whether the method
        // may stop early, and whether disk caching is forced on.
        val isUrlAnimatedImage = imageUrl.isAnimatedImage()

        //Released once the full image request finishes
        var disposable: Disposable? = null

        // Only the full-image request uses this listener. The still-frame request has none, so
        // onSuccess and onError report on the full image alone.
        val listener = object : ImageRequest.Listener
        {
            override fun onStart(request: ImageRequest)
            {
                if (LogSubsystem.IMAGE_LOADER.shouldLog)
                    Timber.d("Image asset load started -> '$imageUrl'")
            }

            override fun onCancel(request: ImageRequest)
            {
                if (LogSubsystem.IMAGE_LOADER.shouldLog)
                    Timber.w("Image asset load was canceled -> '$imageUrl'")
            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult)
            {
                val source = result.dataSource

                if (LogSubsystem.IMAGE_LOADER.shouldLog)
                    Timber.d("Image asset load completed successfully, from $source-> '$imageUrl'")

                // Disposes the request handle from inside its own completion callback. The safe
                // call allows for the handle not being set yet.
                disposable?.dispose()

                // safeInvoke receives the nullable action as given, so callers may pass null for
                // either callback.
                MNCallback.safeInvoke(onSuccess)
            }

            override fun onError(request: ImageRequest, result: ErrorResult)
            {
                if (LogSubsystem.IMAGE_LOADER.shouldLog)
                    Timber.e("Image asset load failed -> '$imageUrl'")

                disposable?.dispose()

                MNCallback.safeInvoke(onError)
            }
        }

        //If we're loading an animated image,
        // we load the 1st frame of the animation.
        if (isUrlAnimatedImage)
        {
            // This still request has no placeholder, error drawable or listener. If it fails, the
            // view keeps whatever it showed and no callback runs.
            val stillImagePath = ImgUtil.generateStillImagePath(imageUrl)

            if (LogSubsystem.IMAGE_LOADER.shouldLog)
                Timber.d("Loading still frame of animated image -> '$stillImagePath'")

            // The loader runs both requests against the same ImageView, so the full animation
            // replaces the still frame when it arrives.
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(stillImagePath)
                    .target(imageView)
                    .size(ImageViewSizeResolver(imageView))
                    .build()
            )

            //This will suppress us from loading the full gif's data
            // if we don't want it to be shown.
            if (!(overrideAutoplay ?: User.current().isGifAutoplayEnabled)) return
        }

        // Non-animated URLs always reach this request. Animated ones reach it only when
        // overrideAutoplay is true, or when it is null and the user has GIF autoplay enabled. For
        // example, overrideAutoplay = false stops after the still frame even if the setting is on,
        // and then neither callback runs.
        disposable = Coil.imageLoader(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context)
                .data(imageUrl)
                .target(imageView)
                .apply {
                    // Disk caching is forced on only for animated images. All other loads keep the
                    // loader's default policy.
                    if (isUrlAnimatedImage) this.diskCachePolicy(CachePolicy.ENABLED)
                }
                .placeholder(defaultImageDrawable)
                .error(defaultImageDrawable)
                .fallback(defaultImageDrawable)
                .size(ImageViewSizeResolver(imageView))
                .listener(listener)
                .build()
        )
    }

    // A blank URL returns silently without calling onError. The request uses handler.viewContext
    // and has no target. Cancellation and failure both go to onError. Every callback is dropped
    // when isViewAvailable() is false, so the caller may hear nothing.
    fun asyncLoadBitmap(
        handler: SubscriptionHandler,
        url: String,
        onSuccess: MNConsumer<Bitmap>,
        onError: MNAction
    )
    {
        if (url.isBlank()) return

        MBApplication.getImageLoader().enqueue(
            ImageRequest.Builder(handler.viewContext)
                .data(url)
                .listener(
                    onStart = {
                        if (LogSubsystem.IMAGE_LOADER.shouldLog)
                            Timber.d("Bitmap asset load started -> '$url'")
                    },
                    onCancel = {
                        if (handler.isViewAvailable())
                        {
                            if (LogSubsystem.IMAGE_LOADER.shouldLog)
                                Timber.w("Bitmap asset load was canceled -> '$url'")

                            MNCallback.safeInvoke(onError)
                        }
                    },
                    onError = { _, _ ->
                        if (handler.isViewAvailable())
                        {
                            if (LogSubsystem.IMAGE_LOADER.shouldLog)
                                Timber.e("Bitmap asset load failed -> '$url'")

                            MNCallback.safeInvoke(onError)
                        }
                    },
                    onSuccess = { _, result ->
                        if (handler.isViewAvailable())
                        {
                            if (LogSubsystem.IMAGE_LOADER.shouldLog)
                                Timber.d(
                                    "Bitmap asset load completed successfully, from ${result.dataSource} -> '$url'"
                                )

                            // This requires the result drawable to be a BitmapDrawable; the cast
                            // throws for any other drawable type.
                            val bitmap = (result.drawable as BitmapDrawable).bitmap

                            MNCallback.safeInvoke(onSuccess, bitmap)
                        }
                    }
                )
                .build()
        )
    }

    // Blank URLs are skipped by doIfNotBlank. The request uses the application instance as its
    // context and has no target, so it is not tied to any view. Its only effect is what the loader
    // keeps in its caches.
    fun preloadImage(url: String)
    {
        url.doIfNotBlank {
            MBApplication.getImageLoader().enqueue(
                ImageRequest.Builder(MBApplication.getInstance())
                    .data(url)
                    .listener(
                        onStart = {
                            if (LogSubsystem.IMAGE_LOADER.shouldLog)
                                Timber.d("Image preload started -> '$url'")
                        },
                        onCancel = {
                            if (LogSubsystem.IMAGE_LOADER.shouldLog)
                                Timber.w("Image preload was canceled -> '$url'")
                        },
                        onError = { _, _ ->
                            if (LogSubsystem.IMAGE_LOADER.shouldLog)
                                Timber.e("Image preload failed -> '$url'")
                        },
                        onSuccess = { _, result ->
                            if (LogSubsystem.IMAGE_LOADER.shouldLog)
                                Timber.d(
                                    "Image preload completed successfully, from ${result.dataSource} -> '$url'"
                                )
                        }
                    )
                    .build()
            )
        }
    }
}
