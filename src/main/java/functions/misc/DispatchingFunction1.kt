/*
 * Function1 adapter that hands its argument to consumer according to kind: 0 passes a list, 1
 * passes a new empty list whatever the argument, 2 logs and passes a CommandError through
 * MNCallback.safeInvoke, and any other kind passes a String. The value returned is whatever the
 * consumer call returns.
 */
package functions.misc

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber

class DispatchingFunction1(
    val kind: Int,
    val consumer: MNConsumer<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = when (kind) {
        0 -> {
            consumer.accept(p1 as List<*>)
        }

        1 -> {
            val error = p1 as Throwable?
            consumer.accept(arrayListOf<Any?>())
        }

        2 -> {
            val error = p1 as Throwable?
            Timber.d("Facebook Authorization Failed")
            MNCallback.safeInvoke(consumer, error as CommandError)
        }

        else -> {
            consumer.accept(p1 as String)
        }
    }
}
