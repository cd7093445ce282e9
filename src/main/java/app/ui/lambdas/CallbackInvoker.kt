/*
 * Adapts a no-argument callback into a one-argument listener, where kind decides how the argument
 * is checked and whether it gates the call.
 */
package app.ui.lambdas

import com.syrino.android.app.network.CommandError

class CallbackInvoker(
    private val callback: Function0<*>,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                // The cast only checks the type and throws on null or any other type, and the
                // error itself is never read.
                p0 as CommandError

                callback.invoke()
            }

            1 -> {
                val isReady = p0 as Boolean
                when (isReady) {
                    true -> callback.invoke()
                    else -> Unit
                }
            }

            // Unlike kind 1, this kind and kind 3 ignore the Boolean's value, so false still calls
            // back.
            2 -> {
                p0 as Boolean
                callback.invoke()
            }

            3 -> {
                p0 as Boolean
                callback.invoke()
            }

            else -> {
                val isReady = p0 as Boolean
                when (isReady) {
                    true -> callback.invoke()
                    else -> Unit
                }
            }
        }
    }
}
