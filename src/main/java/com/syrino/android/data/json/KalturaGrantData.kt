/*
 * Holds an upload grant parsed by Gson: a session, an upload URL and id, a chunk size and
 * per-chunk state. computeChunkedUploadUrl adds a chunk's final, resume and resume-at values to
 * the upload URL as query parameters, and computeOverallProgress turns the bytes read across all
 * chunks into a whole percentage.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.addQueryParameters
import com.syrino.android.features.media.data.json.ChunkData
import kotlin.jvm.JvmField

class KalturaGrantData : JsonData()
{
  @SerializedName("kaltura_session")
  @JvmField
  var kalturaSession: String = ""

  @SerializedName("upload_url")
  @JvmField
  var uploadUrl: String = ""

  @SerializedName("upload_id")
  @JvmField
  var uploadId: String = ""

  @SerializedName("chunk_size")
  @JvmField
  var chunkSize: Long = -1L

  @SerializedName("chunks")
  @JvmField
  var chunks: MutableList<ChunkData> = mutableListOf()



  fun computeChunkedUploadUrl(chunkData: ChunkData): String
  {
    val mapParams = mutableMapOf<String, List<String>>()
    mapParams[FINAL_CHUNK_KEY] = listOf(chunkData.isFinal.toString())
    mapParams[RESUME_KEY] = listOf(chunkData.resume.toString())
    mapParams[RESUME_AT_KEY] = listOf(chunkData.resumeAt.toString())

    return uploadUrl.addQueryParameters(mapParams)
  }

  fun computeOverallProgress(totalBytes: Long): Int
  {
    var bytesRead = INITIAL_PROGRESS

    for (chunk in chunks)
    {
      if (-1L < chunk.bytesRead)
      {
        bytesRead += chunk.bytesRead
      }
    }

    // Multiplies before dividing so integer division keeps the percent; e.g. chunks at 300 and 200
    // bytes plus one at -1, with 1000 total, give 500 * 100 / 1000 = 50. A totalBytes of 0 throws
    // ArithmeticException.
    return (bytesRead * PERCENT_MULTIPLIER / totalBytes).toInt()
  }

  // Evaluated on each call, since the session is filled in after construction.
  override fun isEmpty(): Boolean = kalturaSession.isEmpty()

  companion object
  {
    private const val FINAL_CHUNK_KEY = "finalChunk"
    private const val RESUME_KEY = "resume"
    private const val RESUME_AT_KEY = "resumeAt"

    private const val INITIAL_PROGRESS = 0L
    private const val PERCENT_MULTIPLIER = 100
  }
}
