/*
 * Handles a gutter callback from the debug console by running one console action on the given
 * DebugConsoleFragment, chosen by the action number fixed at construction. The passed item is cast
 * only to check its type, and every branch calls requestFocus on the console.
 */
package app.debug.console

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable

class DebugConsoleActionConsumer(
    private val consoleFragment: DebugConsoleFragment,
    private val action: Int
) : MNConsumer<Any>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(t: Any) {
        // 0: focus and scroll to the end, 1: show the keyboard, anything else: paste from the clipboard
        when (action) {
            0 -> {
                // An argument of any other type makes this cast throw ClassCastException, which
                // acceptThrows lets escape to its caller.
                val model = t as TextGutterModel
                consoleFragment.console.requestFocus()
                consoleFragment.console.scrollToEnd()
            }

            1 -> {
                val model = t as IconGutterModel
                AppUtil.showKeyboard(consoleFragment.console)
                consoleFragment.console.requestFocus()
            }

            else -> {
                val model = t as IconGutterModel
                consoleFragment.console.inputFromText(AppUtil.getClipboardText())
                consoleFragment.console.requestFocus()
            }
        }
    }
}
