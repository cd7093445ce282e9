/*
 * Turns an opened file descriptor into a progress-reporting multipart request for one chunk and
 * hands the resulting upload call to commandConsumer. The descriptor and a FileInputStream over it
 * are wrapped in one DescriptorCloser. That closer is shared by both the success and the failure
 * dispatcher, so either outcome passes through it.
 */
package app.media.upload

import android.os.ParcelFileDescriptor
import app.actions2.DraftStartRunnable
import app.callbacks.dispatch.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.data.json.ChunkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.File
import java.io.FileInputStream
import java.io.Serializable
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import timber.log.Timber

class MultiPartUploader(val fileInfo: LocalFileInfo,
                        val progressCallback: DraftStartRunnable,
                        val chunk: ChunkData,
                        val commandConsumer: MNConsumer<Any?>,
                        val handler: SubscriptionHandler?,
                        val uploadToken: String,
                        val onSuccess: UploadResultConsumer,
                        val onFailure: MNConsumer<Any?>)
    : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(targetPointer: Any?)
    {
        // Input other than a ParcelFileDescriptor throws ClassCastException before any stream is
        // opened.
        targetPointer as ParcelFileDescriptor
        val targetPointerCloser = DescriptorCloser(FileInputStream(targetPointer.fileDescriptor), targetPointer, 0)
        val fileUri = fileInfo.uri!!
        // The body reports progress to progressCallback against the file's total size as read
        // through the content resolver, and the chunk is passed along with it.
        val requestBody = ProgressRequestBody(fileUri, File(fileUri.toString()).asRequestBody(fileInfo.mediaType),
            progressCallback, fileUri.targetFileSize(MBApplication.context.contentResolver), chunk)
        // The server receives the file under the form field fileData, using the local filename.
        val body = MultipartBody.Part.createFormData("fileData", fileInfo.filename, requestBody)
        Timber.d("Uploading File Using Multi-Part Upload...")
        // commandConsumer receives whatever uploadKalturaVideoAsset returns. The request's outcome
        // reaches onSuccess or onFailure through the two dispatchers.
        commandConsumer.accept(NetworkPresenter.uploadKalturaVideoAsset(handler, body, uploadToken, CallbackDispatcher(targetPointerCloser, onSuccess, 25),
            CallbackDispatcher(targetPointerCloser, onFailure, 26)))
    }
}
