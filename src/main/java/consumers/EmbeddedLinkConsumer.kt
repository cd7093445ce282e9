package consumers

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Answer of NetworkPresenter.resolveEmbeddedLink, paired with the link it belongs to: kind 0 passes
 * the resolved EmbeddedLinkData, kind 1 the CommandError, to the caller's callback.
 */
class EmbeddedLinkConsumer(
    val callback: MNBiConsumer<String, *>,
    val link: String,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        (callback as MNBiConsumer<String, Any?>).accept(link, value)
    }
}
