/*
 * Upload service that copies the start intent's extras into the message. When it handles that
 * message, it uploads the described local video to the current network's space through
 * VideoAssetHandler, and reports results, errors, progress and the created command through the
 * upload callbacks.
 */
package com.syrino.android.features.media.services

import android.content.Intent
import android.os.Message

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.Command
import com.syrino.android.app.services.MNUploadService
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.video.VideoAssetHandler

import upload.callbacks.UploadCommandStarter
import upload.callbacks.UploadProgressConsumer
import upload.callbacks.UploadResultConsumer

class VideoUploadService : MNUploadService() {
  companion object {
    const val FILE_INFO_EXTRA = "fileInfo"
    const val ASSET_STYLE_EXTRA = "assetStyle"
  }

  override fun parseMessage(msg: Message, intent: Intent?) {
    msg.data = intent?.extras
  }

  override fun handleMessage(msg: Message) {
    // A missing file extra falls back to FileInfo.empty, and a missing style falls back to
    // "video".
    val fileInfo = msg.data?.getParcelable<FileInfo>(FILE_INFO_EXTRA) ?: FileInfo.empty
    val assetStyle = msg.data?.getString(ASSET_STYLE_EXTRA) ?: "video"
    VideoAssetHandler.uploadVideoAsset(
      handler = null,
      spaceId = Network.current().id,
      fileInfo = fileInfo as LocalFileInfo,
      assetStyle = assetStyle,
      onNext = UploadResultConsumer(this, msg, 0),
      onError = UploadResultConsumer(this, msg, 1),
      onProgress = UploadProgressConsumer(this, 0),
      onCommandSet = UploadCommandStarter(this, msg)
    )
  }

  /**
   * If the process is killed, the service is restarted with the last intent redelivered, so the
   * same extras are handled again.
   */
  override fun getStartCommandFlag() = START_REDELIVER_INTENT

  override fun cancelRequest(commandRequest: Command<*>) {
    super.cancelRequest(commandRequest)
    // Cancelling a command also stops the whole service.
    this.stopSelf()
  }
}
