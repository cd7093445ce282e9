/*
 * Funnels pagination callbacks into one MNConsumer. A PaginationResult given to accept and an
 * exception from a failed Play services task both go straight to the consumer, which must
 * therefore accept either type.
 */
package app.recycler.pagination

import com.google.android.gms.tasks.OnFailureListener
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.ui.components.recycler.PaginationResult

class PaginationResponder(
    val kind: Int,
    val consumer: MNConsumer<Any?>
) : MNResponder<Any?, Any?>, OnFailureListener {
    /**
     * Forwards the result and returns true for every kind; input that is not a PaginationResult
     * throws ClassCastException before the consumer is called.
     */
    override fun accept(result: Any?): Boolean {
        val result = result as PaginationResult

        when (kind) {
            1 -> {
                consumer.accept(result)
            }

            else -> {
                consumer.accept(result)
            }
        }

        return true
    }

    /**
     * The exception is passed on as is, not wrapped.
     */
    override fun onFailure(exception: Exception) {
        consumer.accept(exception)
    }
}
