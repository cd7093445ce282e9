@file:JvmName("IntentUtilKt")

package com.syrino.android.extensions

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.syrino.android.contexts.MBApplication

/** Extra that marks an intent the app made itself (as opposed to one from outside, e.g. a link). */
private const val MN_SOURCE_EXTRA = "com.syrino.android.MN_SOURCE"

fun Intent.addMNSourceExtra(): Intent = putExtra(MN_SOURCE_EXTRA, true)

fun Intent.removeMNSourceExtra()
{
    removeExtra(MN_SOURCE_EXTRA)
}

/** Whether the app made this intent itself. */
val Intent.isFromMNSource: Boolean
    get() = getBooleanExtra(MN_SOURCE_EXTRA, false)

/** The intent's action, data and extras on one line, for logs. */
fun Intent?.toDebugString(): String
{
    if (this == null) return "null"
    val extras = extras?.let { bundle ->
        bundle.keySet().joinToString(prefix = "{", postfix = "}") { key -> "$key=${bundle.get(key)}" }
    } ?: "{}"
    return "Intent(action=$action, data=$data, type=$type, flags=0x${Integer.toHexString(flags)}, extras=$extras)"
}

/** The file's size in bytes as its provider reports it; -1 when unknown. */
fun Uri.targetFileSize(contentResolver: ContentResolver): Long
{
    if (scheme == ContentResolver.SCHEME_FILE) return path?.let { java.io.File(it).length() } ?: -1L
    return try
    {
        contentResolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(OpenableColumns.SIZE)
            if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) cursor.getLong(column) else -1L
        } ?: -1L
    }
    catch (e: Exception)
    {
        -1L
    }
}

/** Whether the file is a video, by its MIME type (or its extension when the provider gives none). */
val Uri.isVideo: Boolean
    get()
    {
        val mimeType = MBApplication.getContext().contentResolver.getType(this)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(toString()))
        return mimeType?.startsWith("video/") == true
    }

/** Decodes a contact's photo at (at least) the given size; null when there is none. */
fun Uri.contactToBitmap(context: Context, width: Int, height: Int): Bitmap?
{
    return try
    {
        context.contentResolver.openInputStream(this)?.use { stream ->
            val bitmap = BitmapFactory.decodeStream(stream) ?: return null
            Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
    }
    catch (e: Exception)
    {
        null
    }
}

/** The intent helpers as static calls, for Java and for callers that name the helper. */
object IntentUtil
{
    @JvmStatic
    fun toDebugString(intent: Intent?): String = intent.toDebugString()

    @JvmStatic
    fun isFromMNSource(intent: Intent): Boolean = intent.isFromMNSource

    @JvmStatic
    fun addMNSourceExtra(intent: Intent): Intent = intent.addMNSourceExtra()

    @JvmStatic
    fun removeMNSourceExtra(intent: Intent) = intent.removeMNSourceExtra()
}
