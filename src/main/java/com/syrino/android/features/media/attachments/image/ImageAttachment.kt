/*
 * Wraps an image asset with the settings for fitting it into a frame, and opens it full screen;
 * the three create overloads differ only in where the AssetData comes from.
 */
package com.syrino.android.features.media.attachments.image

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.ui.dialogs.ViewImageDialog

/**
 * An image, with how it is fitted into its frame.
 */
class ImageAttachment private constructor(val asset: AssetData) : BaseAttachment() {
    /**
     * The renamed setter leaves the name setAspectRatio to the chainable method below, which would
     * otherwise clash on the JVM with the generated property setter.
     */
    var aspectRatio: Float = AspectRatio.HD.ratio
        @JvmName("assignAspectRatio") set

    fun setAspectRatio(ratio: Float): ImageAttachment = apply { aspectRatio = ratio }
    var imageScale: ImageScale = ImageScale.CROP
    var imageFillMode: ImageFillMode = ImageFillMode.SOLID

    val imageUrl: String
        get() = asset.assetUrl

    /** Still uploading ("starting") or processed on the server. */
    val status: String
        get() = asset.status

    /** Shows the image full screen. */
    fun openImage() {
        // Only imageUrl is passed, so aspectRatio, imageScale and imageFillMode have no effect on
        // the full-screen view.
        FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(imageUrl))
    }

    companion object {
        @JvmStatic
        fun create(asset: AssetData): ImageAttachment = ImageAttachment(asset)

        @JvmStatic
        fun create(comment: Comment): ImageAttachment = ImageAttachment(comment.imageAsAsset)

        /**
         * Builds a new AssetData holding just the URL and the image flag; its other fields keep
         * AssetData's defaults.
         */
        @JvmStatic
        fun create(imageUrl: String): ImageAttachment =
            ImageAttachment(AssetData().apply {
                assetUrl = imageUrl
                isImage = true
            })
    }
}
