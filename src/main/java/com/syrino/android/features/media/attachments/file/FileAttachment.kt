package com.syrino.android.features.media.attachments.file

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.BaseAttachment

/**
 * A document, shown with its name, its type in [subtitle] and a coloured icon.
 */
class FileAttachment private constructor(val asset: AssetData) : BaseAttachment() {
    val fileName: String
        get() = asset.name

    /** The file type, e.g. "PDF", or a hint such as "Tap to download". */
    var subtitle: MNString = MNString.fromString(asset.name.substringAfterLast('.', "").uppercase())
        @JvmName("assignSubtitle") set

    var iconColor: MNColor = MNColor.textSecondaryColor

    val fileUrl: String
        get() = asset.assetUrl

    fun setSubtitle(text: MNString): FileAttachment = apply { subtitle = text }

    companion object {
        @JvmStatic
        fun create(asset: AssetData): FileAttachment = FileAttachment(asset)

        /** The first file of [comment]. */
        @JvmStatic
        fun create(comment: Comment): FileAttachment = FileAttachment(comment.files.firstOrNull() ?: AssetData())

        @JvmStatic
        fun asAssetData(attachment: FileAttachment): AssetData = attachment.asset
    }
}
