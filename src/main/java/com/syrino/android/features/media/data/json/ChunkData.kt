package com.syrino.android.features.media.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.KalturaGrantData

/**
 * One chunk of a chunked video upload: where it starts in the file, its size and whether it is
 * the last one. [bytesRead] counts what was sent of it so far, for the overall progress.
 */
class ChunkData : JsonData() {
    @SerializedName("size")
    @JvmField
    var size: Long = -1L

    @SerializedName("resume")
    @JvmField
    var resume: Boolean = false

    @SerializedName("resume_at")
    @JvmField
    var resumeAt: Long = -1L

    @SerializedName("final_chunk")
    @JvmField
    var isFinal: Boolean = false

    @Transient
    @JvmField
    var bytesRead: Long = -1L

    /** Its position in the grant's chunks; set by [updateSizeWhenEmpty], -1 before. */
    @Transient
    @JvmField
    var index: Int = -1

    /** Before the chunk uploads: a chunk without a size takes the grant's chunk size. */
    fun updateSizeWhenEmpty(grant: KalturaGrantData) {
        if (isEmpty()) size = grant.chunkSize
        index = grant.chunks.indexOf(this)
    }

    override fun isEmpty(): Boolean = size <= 0L
}
