/*
 * Sends View focus changes to one of several edit components or holders. The integer type given at
 * construction picks how obj is cast and how it reacts. Depending on the branch, it shows or hides
 * the soft keyboard, notifies a model, or re-renders a view. As with an unchecked cast, an obj
 * that does not match its type throws on the first focus change.
 */
package app.compose.ui

import android.view.View
import android.widget.EditText
import com.google.android.material.internal.ViewUtils
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.ui.components.LegacyEditComponent
import textfield.ClearableEditHolder
import textfield.FocusHolder

/** Focus listener shared by several targets; [type] selects how [obj] reacts. */
class FocusChangeHandler(val obj: Any, val type: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            // Type 0 reports every gain and loss to the optional link listener and marks the model
            // dirty either way.
            0 -> (obj as LinkEditComponent).let {
                (it.model as LinkEditModel).onEditorFocusListener?.accept(hasFocus)
                it.model.markDirty()
            }
            1 -> (obj as LegacyEditComponent).let {
                // The keyboard opens only when focus is gained, the field is enabled and events
                // are not suspended.
                if (!it.model.areEventsSuspended() && hasFocus && it.model.isEnabled) AppUtil.showKeyboard(it.inputEditText)
            }
            // Type 2 may show the keyboard, then signals the model, and re-renders last so the
            // view reflects the new focus state.
            2 -> (obj as EditComponent).let {
                if (!it.model.areEventsSuspended() && hasFocus && it.model.isEnabled) AppUtil.showKeyboard(it.binding.fieldInput)
                it.model.signalFocusChanged(hasFocus)
                it.renderAndPopulate()
            }
            // Hide the keyboard only when none of the fields keeps the focus
            3 -> if ((obj as Array<EditText>).map { it.hasFocus() }.contains(true).not()) {
                ViewUtils.hideKeyboard(v, false)
            }
            // Type 4 re-renders with the holder's current value on both gain and loss.
            4 -> (obj as ClearableEditHolder).let {
                it.render(it.currentValue())
            }
            else -> (obj as FocusHolder).let {
                // Focus is stored before refresh so the refresh sees the new state. On loss,
                // active and pending are also cleared, after that refresh.
                it.focused = hasFocus
                it.refresh()
                if (!hasFocus) {
                    it.active = false
                    it.pending = false
                }
            }
        }
    }
}
