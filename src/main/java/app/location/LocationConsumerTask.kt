package app.location

import android.location.Location
import androidx.core.util.Consumer

/**
 * Hands a single location fix (null when the provider was turned off) to the waiting consumer, on
 * the listener's executor (SingleLocationListener).
 */
class LocationConsumerTask(
    private val consumer: Consumer<Location?>,
    private val location: Location?,
    private val kind: Int,
) : Runnable {

    override fun run() {
        consumer.accept(location)
    }
}
