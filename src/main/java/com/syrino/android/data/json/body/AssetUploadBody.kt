package com.syrino.android.data.json.body

import android.graphics.Bitmap
import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayOutputStream

/**
 * Request to store an image as an asset, sent either inline (the bitmap as base64 JPEG) or by the
 * url the server should fetch it from. [assetStyle] names what the asset is for (e.g. "avatar").
 */
class AssetUploadBody(
    @SerializedName("asset_style")
    val assetStyle: String,
    bitmap: Bitmap?,
    @SerializedName("source_url")
    val sourceUrl: String?,
    @SerializedName("input_type")
    val inputType: String?,
    @SerializedName("is_main_image")
    val isMainImage: Boolean,
) {
    @SerializedName("data")
    val data: String? = bitmap?.let { encode(it) }

    private companion object {
        const val JPEG_QUALITY = 90

        fun encode(bitmap: Bitmap): String {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        }
    }
}
