/*
 * Uploads a local file to a Kaltura grant in chunks. A mode 0 instance reads the chunk list from
 * the shared grant reference and chains one mode 1 instance per chunk. Each mode 1 instance sends
 * its chunk as a multipart request. Both modes read grantRef.element, so the grant must be stored
 * there before accept runs. A mode 1 upload writes the returned upload id back into that same
 * grant through an UploadResultConsumer in mode 2. Chunk progress is reported through a
 * DraftStartRunnable built from successConsumer and fileSize.
 */
package app.media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.data.json.ChunkData
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.actions2.DraftStartRunnable
import app.about.bundles.ResultRouter
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Mode 0 chains one upload task per chunk of the grant; mode 1 uploads a single chunk.
 */
class ChunkUploader constructor(val mode: Int,
                                        val handler: SubscriptionHandler?,
                                        val fileInfo: LocalFileInfo,
                                        val chunk: Serializable,
                                        val grantRef: Ref.ObjectRef<KalturaGrantData>,
                                        val errorConsumer: MNConsumer<Any?>,
                                        val successConsumer: MNConsumer<Any?>,
                                        val fileSize: Long): MNBiConsumer<Any?, Any?>, Serializable
{
    // Builds a mode 1 uploader for one chunk, with the ChunkData kept in the chunk field.
    constructor(handler: SubscriptionHandler?,
                fileInfo: LocalFileInfo,
                chunk: ChunkData,
                grantRef: Ref.ObjectRef<KalturaGrantData>,
                errorConsumer: MNConsumer<Any?>,
                successConsumer: MNConsumer<Any?>,
                fileSize: Long) : this(1, handler, fileInfo, chunk, grantRef, errorConsumer, successConsumer, fileSize)

    // Builds a mode 0 uploader. Here the chunk field holds an MNConsumer, which mode 0 casts back
    // when it creates the per-chunk uploaders.
    constructor(grantRef: Ref.ObjectRef<KalturaGrantData>,
                errorConsumer: MNConsumer<Any?>, handler: SubscriptionHandler?, fileInfo: LocalFileInfo, successConsumer: MNConsumer<Any?>, chunk: MNConsumer<Any?>, fileSize: Long)
            : this(0, handler, fileInfo, chunk as Serializable, grantRef, errorConsumer, successConsumer, fileSize)

    override fun accept(onSuccess: Any?, onFailure: Any?)
    {
        // Callers must pass an MNAction and an MNConsumer. Any other types throw
        // ClassCastException here, before any upload starts.
        onSuccess as MNAction
        onFailure as MNConsumer<Any?>
        when (mode)
        {
            0 -> {
                // With no chunks there is nothing to chain, so the error consumer gets a generic
                // error and onSuccess never runs.
                if (grantRef.element.chunks.isEmpty())
                {
                    errorConsumer.accept(CommandError.genericError())
                    return
                }
                val uploadChain = ChainedExecutor()
                for (curChunk in grantRef.element.chunks)
                {
                    // This runs before the task is created, so the log label below shows the
                    // chunk's size after this update.
                    curChunk.updateSizeWhenEmpty(grantRef.element)
                    uploadChain.addTask(ChainedExecutor.ChainedTask("Uploading chunk index ${curChunk.index} with size ${curChunk.size}", true, ChunkUploader(handler, fileInfo, curChunk, grantRef, successConsumer, chunk as MNConsumer<Any?>, fileSize)))
                }
                // The whole chain reports completion to onSuccess and failure to errorConsumer.
                uploadChain.execute(onSuccess, errorConsumer)
            }
            else -> {
                // Every mode other than 0 lands here, and chunk must then be a ChunkData or the
                // cast throws.
                chunk as ChunkData
                val url = grantRef.element.computeChunkedUploadUrl(chunk)
                // Mode 2 makes the result consumer copy the upload id from the server's reply into
                // the shared grant before onSuccess runs.
                val resultConsumer = UploadResultConsumer(grantRef, onSuccess, 2)
                val chunkProgressConsumer = DraftStartRunnable(successConsumer, grantRef, fileSize, 1)

                // validate resources:
                Timber.d("Starting %s File Upload: %s", fileInfo.mediaType, fileInfo.filename)
                val multiPart = MultiPartUploader(fileInfo, chunkProgressConsumer, chunk, errorConsumer, handler, url, resultConsumer, onFailure)
                val uri = fileInfo.uri
                // A null uri throws here. multiPart is passed as the consumer, and
                // MultiPartUploader casts what it receives to a ParcelFileDescriptor. Errors from
                // this call go to onFailure through the ResultRouter.
                AssetHandler.validateFileSize(uri!!, multiPart, ResultRouter(8, onFailure), true)
            }
        }
    }
}
