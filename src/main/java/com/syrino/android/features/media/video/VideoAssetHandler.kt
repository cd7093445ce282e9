/*
 * Uploads a local video as a chain of three tasks: a Kaltura grant request, a chunked upload of
 * the file, and a Kaltura store request. The tasks share the grantData and assetData holders
 * instead of passing return values. On success, onNext receives assetData's element, or a new
 * AssetData if it is still null. Chain failures go to onError, which the chunk uploader also
 * receives directly, together with the progress and command callbacks.
 */
package com.syrino.android.features.media.video

import app.media.upload.KalturaGrantRequester
import app.media.upload.KalturaStoreRequester
import app.media.upload.ChunkUploader

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.ChainedExecutor.ChainedTask
import com.syrino.android.presenters.utils.SubscriptionHandler

internal class VideoAssetHandler : AssetHandler() {

  companion object {

    fun uploadVideoAsset(
      handler: SubscriptionHandler?,
      spaceId: Long,
      fileInfo: LocalFileInfo,
      assetStyle: String,
      onNext: MNConsumer<AssetData>,
      onError: MNConsumer<CommandError>,
      onProgress: MNConsumer<Int>,
      onCommandSet: MNConsumer<Command<*>>
    ) {
      // ObjectRef holders let the tasks and the final callback share values that can be set after
      // the chain is built. grantData starts with an empty KalturaGrantData, so it is never null.
      val grantData = kotlin.jvm.internal.Ref.ObjectRef<KalturaGrantData>().apply { element = KalturaGrantData() }
      val assetData = kotlin.jvm.internal.Ref.ObjectRef<com.syrino.android.data.json.VideoAssetData?>()
      // A file without a uri gives a size of -1, and that value goes to both the grant request and
      // the chunk uploader.
      val fileSize: Long = fileInfo.uri?.targetFileSize(MBApplication.context.contentResolver) ?: -1
      ChainedExecutor()
        .addTask(ChainedTask("Request Kaltura Session",
          true,
          KalturaGrantRequester(handler, spaceId, fileSize, assetStyle, grantData))
        )
        .addTask(ChainedTask("Pre Upload Video",
          true,
          ChunkUploader(
            grantData,
            onError as MNConsumer<Any?>,
            handler,
            fileInfo,
            onCommandSet as MNConsumer<Any?>,
            onProgress as MNConsumer<Any?>,
            fileSize
          )
        ))
        .addTask(ChainedTask("Kaltura Store Upload",
          true,
          KalturaStoreRequester(handler, spaceId, grantData, assetStyle, assetData)
        ))
        .execute({ onNext.accept(assetData.element ?: AssetData()) }, onError)

    }
  }
}
