package tableofcontents

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.ProgressButtonModel
import java.io.Serializable

/**
 * The course's web page closed (kind 0 finished, kind 1 dismissed with an error): the progress
 * button that opened it stops showing busy.
 */
class ModelActionHandler(
    val model: ProgressButtonModel,
    val kind: Int
) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() {
        model.markIdle()
    }

    override fun acceptThrows(t: Any?) = runThrows()
}
