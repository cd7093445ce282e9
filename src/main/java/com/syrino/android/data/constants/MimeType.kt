package com.syrino.android.data.constants

/**
 * MIME type strings and checks on them.
 */
annotation class MimeType {
    companion object {
        const val ANY = "*/*"
        const val IMAGE_ANY = "image/*"
        const val VIDEO_ANY = "video/*"

        /**
         * True for any image or video type, wildcards included.
         */
        @JvmStatic
        fun isImageOrVideoType(mimeType: String): Boolean =
            mimeType.startsWith("image/") || mimeType.startsWith("video/")
    }
}
