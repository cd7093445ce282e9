/*
 * Streams the content behind a URI into an OkHttp request body, reading it only when the body is
 * written rather than loading it into memory first.
 */
package com.syrino.android.presenters.network

import android.content.Context
import android.net.Uri
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.media.data.LocalFileInfo
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class InputStreamRequestBody(
  private val mediaType: MediaType?,
  private val uri: Uri?,
) : RequestBody() {

  constructor(
    localFileInfo: LocalFileInfo
  ) : this(
    mediaType = localFileInfo.mediaType,
    uri = localFileInfo.uri
  )

  override fun contentType(): MediaType? {
    return mediaType
  }

  override fun contentLength(): Long {
    // -1 tells OkHttp the length is unknown, so the body is not sized before sending.
    return -1
  }

  @Throws(IOException::class)
  override fun writeTo(sink: BufferedSink) {
    val context: Context = MBApplication.context
    // A fresh stream is opened on every write, so a repeated write reads the content again from
    // the start.
    val inputStream = uri?.let { context.contentResolver.openInputStream(it) }
    if (inputStream != null) {
      inputStream.source().use { sink.writeAll(it) }
    } else {
      // Both a null URI and a resolver that returns no stream end up here.
      throw IOException(context.resolveString(R.string.error_upload_file))
    }
  }
}
