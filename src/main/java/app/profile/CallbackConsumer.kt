/*
 * Casts an incoming value to the type its index expects and hands it to one callback, so a single
 * serializable class can act as many consumers that differ only by index. Most cases pass a
 * CommandError through unchanged. Cases 8, 11, 14, 17 and 20 expect ListData, cases 5 and 6 expect
 * DeepLinkResult, and cases 3 and 4 wrap the error in an AppSessionResult first. A null value or a
 * value of the wrong type for its index makes the cast throw before the callback runs.
 */
package app.profile

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData

import java.io.Serializable

import timber.log.Timber

/** Forwards the received value to [callback]; [index] selects how the value is handled. */
class CallbackConsumer(
    val callback: (Any?) -> Unit, val index: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Example: index 3 with a CommandError logs its message and HTTP status at debug level. The
     * callback then receives AppSessionResult.muatFailure of that error rather than the error
     * itself.
     */
    override fun acceptThrows(o: Any?) {

        val index = index

        when (index) {
            0 -> {
                val e = o as CommandError
                callback(e)
            }
            1 -> {

                val e = o as CommandError
                callback(e)
            }

            2 -> {
                val e = o as CommandError
                // Only case 2 logs at error level before forwarding, and the unchanged error still
                // reaches the callback.
                Timber.e("Could not fetch conversation: %s", e.message)
                callback(e)
            }

            3 -> {


                val e = o as CommandError
                Timber.d("Failed to resolve user token from MUAT: " + e.message + " (HTTP " + e.status + ")")
                callback(AppSessionResult.muatFailure(e))
            }
            4 -> {

                val e = o as CommandError
                // Unlike case 3, this case logs nothing and wraps the error as a general failure.
                callback(AppSessionResult.generalFailure(e))
            }

            5 -> {


                val a = o as DeepLinkResult
                callback(a)
            }
            6 -> {


                val a = o as DeepLinkResult
                callback(a)
            }
            7 -> {

                val model = o as CommandError
                callback(model)
            }
            8 -> {
                // Generic arguments are erased at runtime, so this cast checks only that the value
                // is a ListData.
                val e = o as ListData<Any?>
                callback(e)
            }
            9 -> {

                val e = o as CommandError
                callback(e)
            }
            10 -> {

                val e = o as CommandError
                callback(e)
            }
            11 -> {

                val e = o as ListData<Any?>
                callback(e)
            }
            12 -> {

                val model = o as CommandError
                callback(model)
            }
            13 -> {
                val require = o as CommandError
                callback(require)
            }
            14 -> {

                val e = o as ListData<Any?>
                callback(e)
            }
            15 -> {

                val e = o as CommandError
                callback(e)
            }
            16 -> {

                val e = o as CommandError
                callback(e)
            }
            17 -> {

                val e = o as ListData<Any?>
                callback(e)
            }
            18 -> {

                val e = o as CommandError
                callback(e)
            }
            19 -> {

                val e = o as CommandError
                callback(e)
            }
            20 -> {

                val e = o as ListData<Any?>
                callback(e)
            }
            21 -> {

                val e = o as CommandError
                callback(e)
            }
            22 -> {

                val e = o as CommandError
                callback(e)
            }

            23 -> {

                val o = o as CommandError
                callback(o)
            }

            else -> {
                // Any index outside 0 to 23, negatives included, is handled as a plain
                // CommandError pass-through.
                val e = o as CommandError
                callback(e)
            }
        }
    }
}
