/*
 * Describes a file by its URL so it can travel in parcels. writeToParcel and CREATOR must keep the
 * same field order: MIME type, URL, source.
 */
package com.syrino.android.features.media.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A file at a URL that the server fetches itself, e.g. a GIF picked in the GIF picker
 * ([source] "gif_picker").
 */
class ExternalFileInfo(
    override val mimeType: String,
    val url: String,
    val source: String,
) : FileInfo() {

    /**
     * The file counts as empty when the URL is blank, whatever the MIME type.
     */
    override fun isEmpty(): Boolean = url.isBlank()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
        dest.writeString(url)
        dest.writeString(source)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalFileInfo> {
            // Null strings come back as empty strings, so reading a parcel never yields null
            // fields.
            override fun createFromParcel(source: Parcel): ExternalFileInfo = ExternalFileInfo(
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readString().orEmpty()
            )

            override fun newArray(size: Int): Array<ExternalFileInfo?> = arrayOfNulls(size)
        }

        /**
         * JvmOverloads gives Java callers a two-argument form that uses an empty source.
         */
        @JvmStatic
        @JvmOverloads
        fun create(mimeType: String, url: String, source: String = ""): ExternalFileInfo =
            ExternalFileInfo(mimeType, url, source)
    }
}
