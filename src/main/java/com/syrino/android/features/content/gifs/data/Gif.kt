/*
 * Wraps one GifData behind a private constructor, so instances come only from create; both URLs
 * are read through from that data on every access.
 */
package com.syrino.android.features.content.gifs.data

import com.syrino.android.data.json.gif.GifData
import java.io.Serializable

/**
 * A GIF found in the GIF picker.
 */
class Gif private constructor(val gifData: GifData) : Serializable {
    val originalUrl: String
        get() = gifData.originalUrl

    val previewUrl: String
        get() = gifData.previewUrl

    companion object {
        @JvmStatic
        fun create(gifData: GifData): Gif = Gif(gifData)
    }
}
