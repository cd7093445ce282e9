/*
 * Gives ImageAttachmentComponent its attachment typed as an image.
 */
package com.syrino.android.features.media.attachments.image

import com.syrino.android.features.media.attachments.BaseAttachmentModel

/**
 * Model of [ImageAttachmentComponent].
 */
class ImageAttachmentModel : BaseAttachmentModel<ImageAttachmentModel>() {
    /**
     * Any other type yields a new ImageAttachment made from an empty URL string.
     */
    val imageAttachment: ImageAttachment
        get() = attachment as? ImageAttachment ?: ImageAttachment.create("")
}
