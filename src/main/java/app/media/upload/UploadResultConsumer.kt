/*
 * Stores a network result into a shared reference and then runs the completion action, with mode
 * choosing how. Mode 0 builds a VideoAssetData from a store result, and mode 1 saves a whole
 * grant. Any other mode only copies the upload id into the existing grant.
 */
package app.media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.VideoAssetData
import java.io.Serializable
import kotlin.jvm.internal.Ref

class UploadResultConsumer (val grantRef: Ref.ObjectRef<*>, val completionAction: MNAction, val mode: Int) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(result: Any?)
    {
        when (mode)
        {
            0 -> {
                result as KalturaStoreUploadData; grantRef as Ref.ObjectRef<VideoAssetData?>
                grantRef.element = VideoAssetData.createVideoAssetFromKalturaStore(result)
                completionAction.run()
            }
            1 -> {
                result as KalturaGrantData; grantRef as Ref.ObjectRef<KalturaGrantData?>
                grantRef.element = result
                completionAction.run()
            }
            else -> {
                // Unlike mode 1, this keeps the same grant object and changes one field, so every
                // holder of this reference sees the new uploadId.
                result as KalturaUploadData; grantRef as Ref.ObjectRef<KalturaGrantData>
                grantRef.element.uploadId = result.id
                completionAction.run()
            }
        }
    }
}
