/*
 * Takes a Jira object and either passes it straight to onSuccess, when attempt is zero or below,
 * or uploads each attachment of the report as a multipart file under the object's key. Each upload
 * is sent through a Command bound to the shared subscription handler. It gets two
 * UploadResultConsumers, one for the result and one for the error, and both report the same object
 * to callback.
 */
package app.bugreport.jira

import app.members.callbacks.PageUpdateConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.DynamicCommandService
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import java.io.Serializable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class JiraAttachmentUploader(
    @JvmField val attempt: Int,
    @JvmField val onSuccess: MNConsumer<JiraObjectData>,
    @JvmField val report: BugReport,
    @JvmField val subscriptions: SubscriptionHandler,
    @JvmField val callback: PageUpdateConsumer,
) : MNConsumer<JiraObjectData>, Serializable {
    override fun acceptThrows(jiraObj: JiraObjectData) {
        // The cast result, not the raw argument, is used for every later step, including the key
        // and the consumers.
        val jiraObject: JiraObjectData = HackUtil.magicCast(jiraObj)

        when {
            // With attempt 0 or below, nothing is uploaded. With attempt 1 or more, onSuccess is
            // not called here, and an empty attachment list sends nothing at all.
            attempt <= 0 -> MNCallback.safeInvoke(onSuccess, jiraObject)
            else -> {
                // Uploads every attachment of the report to the created issue.
                report.attachments.forEach { attachment ->
                    val key = jiraObject.key
                    // Kind 0 receives the upload result and kind 1 the error. Both hand the same
                    // issue object to callback.
                    val onUploaded = UploadResultConsumer(callback, jiraObject, 0)
                    val onFailed = UploadResultConsumer(callback, jiraObject, 1)
                    val service: DynamicCommandService =
                        CommandExecutor.getDynamicCommandService(Config.getTrackerUrl(), true)
                    // Offset 0 and the full array size send every byte. An unparsable mime type
                    // gives a null media type, so the body carries no content type.
                    val body: RequestBody = attachment.fileData.toRequestBody(
                        attachment.mimeType.toMediaTypeOrNull(),
                        0,
                        attachment.fileData.size)
                    // The part is sent under the form field file, with the attachment's own file
                    // name.
                    val part = MultipartBody.Part.createFormData("file", attachment.fileName, body)
                    val command = Command<List<JiraObjectData>>()
                    val observable: Observable<List<JiraObjectData>> =
                        service.jiraUploadFile(JiraFiler.authHeader(), "nocheck", key, part)
                    // One request is sent per attachment, each with its own pair of consumers, so
                    // callback may be reached once per attachment.
                    command.send(subscriptions, observable, onUploaded, onFailed)
                }
            }
        }
    }
}
