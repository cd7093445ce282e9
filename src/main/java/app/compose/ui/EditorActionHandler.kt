/*
 * Sends a TextView editor action (an IME action or a key event) to one of several edit components.
 * The integer type given at construction picks how obj is cast and how it reacts. The result
 * follows the OnEditorActionListener contract, where true means the action was consumed and the
 * TextView skips its default handling. Each branch casts obj without a check, so an obj that does
 * not match its type throws ClassCastException on the first editor action.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.compose.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.ui.components.LegacyEditComponent
import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity

/** Editor action listener shared by several targets; [type] selects how [obj] reacts. */
class EditorActionHandler(val obj: Any, val type: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, action: Int, event: KeyEvent?) = when (type) {
        // Type 0 only passes the action id to the link model's optional consumer and reports it as
        // not consumed, so the default IME behaviour still runs.
        0 -> {
            (obj as LinkEditComponent).let {
                (it.model as LinkEditModel).onEditorActionListener?.accept(action)
            }
            false
        }
        // Type 1 consumes the action only when a responder is set, the model's events are not
        // suspended and the responder returns true. With no responder the result is false.
        1 -> {
            (obj as LegacyEditComponent).let {
                it.editorActionResponder?.let { responder ->
                    !it.model.areEventsSuspended() && responder.accept(it, action, event)
                } ?: false
            }
        }
        // Type 2 short-circuits while events are suspended, so signalEditorAction is not called at
        // all in that state.
        2 -> {
            (obj as EditComponent).let {
                (it.model as EditModel).let { model ->
                    !model.areEventsSuspended() && model.signalEditorAction(action, event)
                }
            }
        }
        // Type 3 treats only IME_ACTION_DONE as a save: it clicks the save icon as a tap would and
        // consumes the action. Any other action, such as Next, gets default handling.
        3 -> {
            if (action == EditorInfo.IME_ACTION_DONE) {
                (obj as SettingsEditComponent).binding.iconSave.callOnClick()
                true
            } else false
        }
        else -> {
            (obj as IntercomActivityArticleSearchBinding).let { b ->
                false // Intercom's own search-bar listener (merged in); the served Intercom has none: not consumed
            }
        }
    }
}
