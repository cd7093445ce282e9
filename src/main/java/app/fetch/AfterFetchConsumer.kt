package app.fetch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import java.io.Serializable

/**
 * A fetched space finished its after-fetch work: like any other fetched space it is cached first
 * and then handed to the consumer.
 */
class AfterFetchConsumer(
    val space: Space,
    val consumer: MNConsumer<Space>
) : MNAction, Serializable {
    override fun runThrows() {
        Spaces.cache(space)
        consumer.accept(space)
    }
}
