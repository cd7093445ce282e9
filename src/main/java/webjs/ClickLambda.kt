package webjs

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.webui.WebJSHooks
import org.json.JSONObject
import java.io.Serializable

/**
 * Answers a request of the web page (WebJSHooks) back into the page's script: kinds 5 and 6 a tap on
 * the header's text or icon button the page set, kind 2 the item picked in its multi-item menu (the
 * item id), kind 1 the choice in its confirmation dialog (true for confirm).
 */
class ClickLambda(
    val hooks: WebJSHooks,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val call = when (kind) {
            5, 6 -> "headerButtonClicked()"
            2 -> "multiItemMenuResult(${JSONObject.quote(value as String)})"
            else -> "confirmDialogResult(${value as Boolean})"
        }
        hooks.webInterface.executeJavaScript(script(call), null)
    }

    companion object {
        /** Calls [call] on the page's MBWebUI bridge when the page provides it. */
        fun script(call: String): String {
            val name = call.substringBefore('(')
            return "(function(){ if (window.MBWebUI && window.MBWebUI.$name) { window.MBWebUI.$call; } })()"
        }
    }
}
