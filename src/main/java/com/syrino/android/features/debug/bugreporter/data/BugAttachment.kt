/*
 * Holds one report attachment as a name, a MIME type and raw bytes; createTextFile turns text into
 * UTF-8 bytes typed text/plain.
 */
package com.syrino.android.features.debug.bugreporter.data

import java.io.Serializable

/**
 * A file sent with a bug report.
 */
class BugAttachment(
    val fileName: String,
    val mimeType: String,
    val fileData: ByteArray,
) : Serializable {
    companion object {
        @JvmStatic
        fun createTextFile(fileName: String, text: String): BugAttachment =
            BugAttachment(fileName, "text/plain", text.toByteArray(Charsets.UTF_8))
    }
}
