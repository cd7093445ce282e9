/*
 * Describes a device file by its content URI. fromUri builds one from the content resolver. It is
 * parceled as URI, MIME type and file name, in that order. toAssetData lets the UI show the file
 * before its upload finishes.
 */
package com.syrino.android.features.media.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.OpenableColumns
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * A file on this device, reached through its content [uri].
 */
class LocalFileInfo(
    val uri: Uri?,
    override val mimeType: String,
    val filename: String,
) : FileInfo() {

    /**
     * Transient, so the cached MediaType is left out of Java serialization and rebuilt on the
     * first read.
     */
    @Transient
    private var parsedMediaType: MediaType? = null

    /**
     * Parses the MIME type once and caches the result. An unparseable type gives null, so it is
     * parsed again on every read, because the cache stays null.
     */
    val mediaType: MediaType?
        get() = parsedMediaType ?: mimeType.toMediaTypeOrNull().also { parsedMediaType = it }

    /**
     * A missing URI or a blank MIME type makes the file empty.
     */
    override fun isEmpty(): Boolean = uri == null || super.isEmpty()

    /** Asset standing for this file until its upload has finished. */
    fun toAssetData(): AssetData = AssetData().apply {
        // Without a URI, the asset URL is empty.
        assetUrl = uri?.toString().orEmpty()
        isImage = this@LocalFileInfo.isImage
        name = filename
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeString(mimeType)
        dest.writeString(filename)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalFileInfo> {
            override fun createFromParcel(source: Parcel): LocalFileInfo = LocalFileInfo(
                source.readParcelable(Uri::class.java.classLoader),
                source.readString().orEmpty(),
                source.readString().orEmpty()
            )

            override fun newArray(size: Int): Array<LocalFileInfo?> = arrayOfNulls(size)
        }

        /**
         * Reads the MIME type and the display name of [uri] from the content resolver.
         *
         * @return null when the resolver knows no type for it
         */
        @JvmStatic
        fun fromUri(uri: Uri): LocalFileInfo? {
            val resolver = MBApplication.context.contentResolver
            val mimeType = resolver.getType(uri) ?: return null
            // The last path segment is the fallback name when the resolver gives none; for
            // example, a URI ending in "/42" yields "42".
            var filename = uri.lastPathSegment.orEmpty()
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // A missing column or a null value keeps the fallback name.
                    if (index >= 0) cursor.getString(index)?.let { filename = it }
                }
            }
            return LocalFileInfo(uri, mimeType, filename)
        }
    }
}
