package adapters

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.GeneratedSegmentData
import java.io.Serializable

/**
 * Success of NetworkPresenter.getGeneratedSegments (kind 17): the page's segments with fewer
 * members than the asked minimum (when one was given) are left out, then the page goes to the
 * caller's consumer.
 */
class CapturingConsumer(
    val onSuccess: MNConsumer<ListData<GeneratedSegmentData>>,
    val minMembers: Int?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val data = value as ListData<GeneratedSegmentData>
        val minimum = minMembers
        if (minimum != null) {
            data.items = data.items.filter { it.members.size >= minimum }
        }
        onSuccess.accept(data)
    }
}
