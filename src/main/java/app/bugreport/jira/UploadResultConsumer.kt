package app.bugreport.jira

import app.members.callbacks.PageUpdateConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.jira.JiraObjectData
import java.io.Serializable

/**
 * Serializable result handler for one upload, tied to the issue object it reports.
 */
class UploadResultConsumer(
    @JvmField val callback: PageUpdateConsumer,
    @JvmField val jiraObject: JiraObjectData,
    @JvmField val kind: Int,
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        // Kind 0 handles an upload result, any other kind an upload error; both notify the callback.
        when (kind) {
            // The payload o is ignored. Only jiraObject reaches the callback, whatever the kind.
            0 -> MNCallback.safeInvoke(callback, jiraObject)
            else ->
                MNCallback.safeInvoke(callback, jiraObject)
        }
    }
}
