/*
 * Copies a raw resource into the app cache directory as a .jpg file named after the resource
 * entry, then hands the file's URI string to callback. The callback runs only after the output
 * stream has been written and closed.
 */
package com.syrino.android.features.profile.screens

import android.content.Context

import androidx.documentfile.provider.DocumentFile

import java.io.File
import java.io.FileOutputStream

import kotlin.io.copyTo
import kotlin.io.use

private class CopyRawResourceToCache(
    private val context: Context,
    private val resourceId: Int,
    private val callback: (uri: String) -> Unit,
) {
    suspend operator fun invoke() {
        context.resources.openRawResource(resourceId).use { inputStream ->
            val fileName = context.resources.getResourceEntryName(resourceId)
            // Because the file is named after the entry, copying the same resource again
            // overwrites the same cache file.
            val file = File(context.cacheDir, "$fileName.jpg")
            FileOutputStream(file).use { outputStream -> inputStream.copyTo(out = outputStream) }
            val uriString = DocumentFile.fromFile(file).uri.toString()
            callback(uriString)
        }
    }
}
