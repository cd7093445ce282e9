/*
 * Asks the server to store a finished Kaltura upload, puts the resulting video asset into
 * uploadRef, and then runs onSuccess.
 */
package app.media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import kotlin.jvm.internal.Ref

class KalturaStoreRequester(val handler: SubscriptionHandler?, val spaceId: Long, val grantRef: Ref.ObjectRef<KalturaGrantData>, val fileName: String,
                            val uploadRef: Ref.ObjectRef<VideoAssetData?>): MNBiConsumer<Any?, Any?>, Serializable
{
    override fun accept(onSuccess: Any?, onFailure: Any?)
    {
        onSuccess as MNAction; onFailure as MNConsumer<Any?>
        // This reads uploadId, uploadUrl and kalturaSession from the grant. uploadId is the field
        // that a chunk upload's mode 2 result consumer writes into this same grant, and a null
        // grant element throws here.
        with(grantRef.element) {
            NetworkPresenter.kalturaStoreUpload(handler, spaceId, uploadId, uploadUrl, kalturaSession, fileName,
                UploadResultConsumer(uploadRef, onSuccess, 0), onFailure)
        }
    }
}
