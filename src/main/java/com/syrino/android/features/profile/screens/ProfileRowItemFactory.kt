package com.syrino.android.features.profile.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import timber.log.Timber

/**
 * Receives the path of a photo picked from the library for the cover photo dialog, decodes it
 * and hands the bitmap (null when it cannot be read) to [onBitmap].
 */
class ProfileRowItemFactory(
    @Suppress("unused") private val kind: Int,
    val scope: SmallDialogScope,
    private val onBitmap: ((Bitmap?) -> Unit)?,
) : (String) -> Unit {
    override fun invoke(path: String) {
        val bitmap = try {
            BitmapFactory.decodeFile(path)
        } catch (e: Exception) {
            Timber.e(e, "Could not read picked photo")
            null
        }
        onBitmap?.invoke(bitmap)
    }
}
