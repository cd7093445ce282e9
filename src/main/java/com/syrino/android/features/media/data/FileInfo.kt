package com.syrino.android.features.media.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A file picked for upload: on this device ([LocalFileInfo]) or at a URL ([ExternalFileInfo]).
 * Its kind is read from the MIME type.
 */
abstract class FileInfo : Parcelable, Serializable {
    abstract val mimeType: String

    val isImage: Boolean
        get() = mimeType.startsWith("image/")

    val isVideo: Boolean
        get() = mimeType.startsWith("video/")

    open fun isEmpty(): Boolean = mimeType.isBlank()

    override fun describeContents(): Int = 0

    /** No file. */
    private class EmptyFileInfo : FileInfo() {
        override val mimeType: String
            get() = ""

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FileInfo> {
                override fun createFromParcel(source: Parcel): FileInfo = empty

                override fun newArray(size: Int): Array<FileInfo?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @get:JvmName("emptyFileInfo")
        @JvmStatic
        val empty: FileInfo = EmptyFileInfo()

        @JvmStatic
        fun getEmpty(): FileInfo = empty
    }
}
