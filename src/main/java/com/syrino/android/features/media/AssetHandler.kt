package com.syrino.android.features.media

import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Uploads of images and files to the server's asset store, and downloads of attached files.
 * Open so the video handler can extend it; all functions are in the companion (static for Java).
 */
open class AssetHandler {
    /** Everything is static; subclasses (VideoAssetHandler) add their own companion. */
    companion object {
        /**
         * Uploads [fileInfo] as an asset of [assetStyle]. A file on the device is sent as a multi-part
         * upload; a file at a URL is fetched by the server. [externalAssetId] ties an image to the
         * video it previews.
         */
        @JvmStatic
        fun uploadAsset(
            handler: SubscriptionHandler?,
            fileInfo: FileInfo?,
            assetStyle: String,
            isMainImage: Boolean,
            externalAssetId: Long?,
            onSuccess: MNConsumer<in AssetData>,
            onError: MNConsumer<in CommandError>,
        ) {
            val success = MNConsumer<AssetData?> { asset -> onSuccess.accept(asset ?: AssetData()) }
            val failure = MNConsumer<CommandError?> { error -> onError.accept(error ?: CommandError.genericError()) }

            when (fileInfo) {
                is LocalFileInfo -> {
                    val uri = fileInfo.uri
                    if (uri == null) {
                        failure.accept(CommandError.genericError())
                        return
                    }
                    validateFileSize(
                        uri,
                        MultipartUploadConsumer(handler, fileInfo, assetStyle, isMainImage, externalAssetId, success, failure),
                        failure,
                        fileInfo.isVideo
                    )
                }
                is ExternalFileInfo -> NetworkPresenter.uploadAsset(
                    handler,
                    assetStyle,
                    null,
                    fileInfo.url,
                    fileInfo.source.ifBlank { null },
                    isMainImage,
                    success,
                    failure
                )
                else -> failure.accept(CommandError.genericError())
            }
        }

        /** Uploads a document attached to a post, comment or message. */
        @JvmStatic
        fun uploadFile(
            handler: SubscriptionHandler?,
            fileInfo: FileInfo?,
            onSuccess: MNConsumer<in AssetData>,
            onError: MNConsumer<in CommandError>,
        ) {
            uploadAsset(handler, fileInfo, "file", false, null, onSuccess, onError)
        }

        /** Uploads [bitmap] as an image asset of [assetStyle], e.g. a new avatar. */
        @JvmStatic
        fun uploadImage(
            handler: SubscriptionHandler?,
            assetStyle: String,
            bitmap: Bitmap,
            onSuccess: MNConsumer<in AssetData>,
            onError: MNConsumer<in CommandError>,
        ) {
            NetworkPresenter.uploadAsset(
                handler,
                assetStyle,
                bitmap,
                isMainImage = false,
                onSuccess = MNConsumer { asset -> onSuccess.accept(asset ?: AssetData()) },
                onError = MNConsumer { error -> onError.accept(error ?: CommandError.genericError()) }
            )
        }

        /** Whether a file of [fileSize] bytes may be uploaded; videos have their own limit. */
        @JvmStatic
        @JvmOverloads
        fun isValidFileSize(fileSize: Long, isVideo: Boolean = false): Boolean =
            fileSize <= if (isVideo) AppConfig.maximumVideoSize else AppConfig.maximumFileSize

        /**
         * Opens [uri] for reading and hands the descriptor to [onValid] when its size is allowed;
         * otherwise [onFailure] gets a file-size error.
         */
        @JvmStatic
        fun validateFileSize(
            uri: Uri,
            onValid: MNConsumer<*>,
            onFailure: MNConsumer<*>,
            isVideo: Boolean,
        ) {
            @Suppress("UNCHECKED_CAST")
            val failure = onFailure as MNConsumer<Any?>
            val resolver = MBApplication.context.contentResolver
            if (!isValidFileSize(uri.targetFileSize(resolver), isVideo)) {
                failure.accept(CommandError.fileSizeExceeded(isVideo))
                return
            }
            val descriptor = try {
                resolver.openFileDescriptor(uri, "r")
            }
            catch (e: Exception) {
                Timber.w(e, "Could not open $uri")
                null
            }
            if (descriptor == null) {
                failure.accept(CommandError.genericError())
                return
            }
            @Suppress("UNCHECKED_CAST")
            (onValid as MNConsumer<Any?>).accept(descriptor)
        }

        /** Downloads the file of [asset] into Downloads, with the system's download notification. */
        @JvmStatic
        fun downloadFileInBackground(asset: AssetData) {
            if (asset.assetUrl.isBlank()) return
            val request = DownloadManager.Request(Uri.parse(asset.assetUrl))
                .setTitle(asset.name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, asset.name.ifBlank { Uri.parse(asset.assetUrl).lastPathSegment ?: "download" })
            val manager = MBApplication.context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            manager?.enqueue(request)
        }
    }
}
