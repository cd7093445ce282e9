package webjs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.webui.WebJSHooks
import java.io.Serializable

/** The web page's multi-item menu was cancelled (kind 1): the page hears a result without an item. */
class RsvpButtonClickListener(
    val hooks: WebJSHooks,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        hooks.webInterface.executeJavaScript(ClickLambda.script("multiItemMenuResult(null)"), null)
    }
}
