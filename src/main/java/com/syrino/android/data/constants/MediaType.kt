package com.syrino.android.data.constants

import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * Kinds of attachment a draft can carry, as BaseDraft codes them for the replacement dialog.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(MediaType.LINK, MediaType.VIDEO, MediaType.IMAGE, MediaType.FILE)
annotation class MediaType {
    companion object {
        const val LINK = 0
        const val VIDEO = 1
        const val IMAGE = 2
        const val FILE = 3

        /**
         * The name of the attachment kind, used inside the dialog texts.
         */
        @JvmStatic
        fun getExistingMediaTypeText(@MediaType mediaType: Int): MNString {
            return MNString.fromStringRes(
                when (mediaType) {
                    VIDEO -> R.string.media_type_video
                    IMAGE -> R.string.media_type_image
                    FILE -> R.string.media_type_file
                    else -> R.string.media_type_link
                }
            )
        }

        /**
         * Title of the dialog that asks whether to replace the attachment already on the draft.
         */
        @JvmStatic
        fun getAlertTitleFromMediaType(@MediaType existingMediaType: Int): MNString {
            return MNString.fromStringRes(R.string.content_replacement_title, getExistingMediaTypeText(existingMediaType))
        }

        /**
         * Explains that adding the new kind of attachment removes the existing one.
         */
        @JvmStatic
        fun getAlertSubTitleFromMediaType(@MediaType newMediaType: Int, existingMediaTypeText: MNString): MNString {
            return MNString.fromStringRes(
                R.string.content_replacement_subtitle,
                getExistingMediaTypeText(newMediaType),
                existingMediaTypeText
            )
        }
    }
}
