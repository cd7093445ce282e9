/*
 * Serializable success consumer for user uploads. By kind, it reads the result as an avatar asset,
 * a background asset or a created introduction post, and records the outcome on the user. It then
 * runs a WebFragmentTaskAction on the shared callback with a follow-up code. Each branch casts the
 * result, so its type must match the kind.
 */
package app.callbacks3

import app.format.IdLabelFormatter
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.User
import webui.callbacks.WebFragmentTask
import java.io.Serializable
import timber.log.Timber

class UserUploadHandler(
    val user: User,
    val callback: WebFragmentTask,
    val kind: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(result: Any) {
        when (kind) {
            0 -> {
                val assetData = result as AssetData
                Timber.d(IdLabelFormatter.format(assetData.id, "Avatar Uploaded. Asset ID: "))
                // The pending bitmap entry is replaced by the uploaded asset id, so a later save
                // of dirtyFields carries avatar_id; the follow-up code here is 5.
                user.dirtyFields.remove("avatar-bitmap")
                user.dirtyFields["avatar_id"] = assetData.id
                MNCallback.safeInvoke(WebFragmentTaskAction(callback, 5))
            }
            1 -> {
                val assetData = result as AssetData
                Timber.d(IdLabelFormatter.format(assetData.id, "Background Uploaded. Asset ID: "))
                user.clearNewBackground()
                user.dirtyFields["background_image_id"] = assetData.id
                MNCallback.safeInvoke(WebFragmentTaskAction(callback, 2))
            }
            else -> {
                val post = result as PostData
                LegacyAnalytics.sendGAEvent("user_content_interaction", "create_introduction", null)
                user.dirtyFields.remove("introduction")
                user.data.introduction = IntroductionData.fromPost(post)
                MNCallback.safeInvoke(WebFragmentTaskAction(callback, 4))
            }
        }
    }
}
