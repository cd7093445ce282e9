/*
 * Holds the display values for a file attachment card and builds them from a FileAttachment,
 * wrapping its raw file name in an MNString and passing its subtitle through.
 */
package com.syrino.android.ui.compose.components.attachments

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get
import com.syrino.android.features.media.attachments.file.FileAttachment

data class FileAttachmentModel(
    val fileName: MNString,
    val subtitle: MNString,
    val iconColor: Color,
) {
    companion object {
        /**
         * Must be called from composable code, because it runs during composition where iconColor
         * is resolved with get().
         */
        @Composable
        fun fromAttachment(attachment: FileAttachment): FileAttachmentModel {
            return FileAttachmentModel(
                fileName = MNString.fromString(attachment.fileName),
                subtitle = attachment.subtitle,
                iconColor = attachment.iconColor.get(),
            )
        }
    }
}
