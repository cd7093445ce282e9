/*
 * Handles a tap on a header icon gutter. The value is cast to IconGutterModel and passed to the
 * responder through MNCallback.safeInvoke, with false as the fallback. When the responder does not
 * return true, FragmentNavigator performs a back press.
 */
package app.header.handlers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

import java.io.Serializable

import timber.log.Timber

class BackNavigationConsumer(
    private val responder: MNResponder<Any?, Any?>,
    private val mode: Int
) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(value: Any?) {
        // A value that is not an IconGutterModel, or a null value, throws ClassCastException out
        // of acceptThrows before the responder is called.
        val model = value as IconGutterModel
        // Mode 0 and every other mode run the same responder check and back press, and differ only
        // in the debug log message.
        if (mode == 0) {
            // Back arrow
            if (!(MNCallback.safeInvoke(
                    responder,
                    model,
                    false
                ) as Boolean)
            ) {
                Timber.d("Navigation Back (Back Arrow)...")
                FragmentNavigator.handleBackPressed()
            }
        } else {
            // Down chevron
            if (!(MNCallback.safeInvoke(
                    responder,
                    model,
                    false
                ) as Boolean)
            ) {
                Timber.d("Navigation Back (Down Chevron)...")
                FragmentNavigator.handleBackPressed()
            }
        }
    }
}
