/*
 * Requests an upload grant for the given space, file size and name. On success it stores the
 * returned KalturaGrantData into grantRef and then runs onSuccess.
 */
package app.media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import kotlin.jvm.internal.Ref

class KalturaGrantRequester(val handler: SubscriptionHandler?, val spaceId: Long, val fileSize: Long, val fileName: String, val grantRef: Ref.ObjectRef<KalturaGrantData>): MNBiConsumer<Any?, Any?>, Serializable
{
    override fun accept(onSuccess: Any?, onFailure: Any?)
    {
        // Callback arguments of other types throw ClassCastException. Request failures go straight
        // to onFailure and leave grantRef unchanged.
        onSuccess as MNAction; onFailure as MNConsumer<Any?>
        NetworkPresenter.getKalturaUploadGrant(handler, spaceId, fileSize, fileName, UploadResultConsumer(grantRef, onSuccess, 1), onFailure)
    }
}
