/*
 * Implements a one-argument function that a checklist item component uses in two roles, picked by
 * type: painting the check icon, or toggling the item's progress. Both roles read component.model
 * at call time, so they act on the current checked state rather than a copy.
 */
package app.checklist.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.ui.views.IconView
import quameNix.CallbackAction
import app.consumers2.CallbackConsumer

class DebouncedChecklistAction(
    val component: ChecklistItemComponent,
    val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(t: Any?) {
        // Type 0 paints the check icon; any other type toggles the item's progress
        if (type == 0) {
            // The argument must match the role: an IconView for type 0 and an MNAction otherwise;
            // any other type fails the cast with ClassCastException.
            val iconView = t as IconView
            val model = component.model
            // Index 1 is used for a checked item and 0 for an unchecked one, here and for
            // checkColors below.
            val icon = component.checkIconResources.get(if (model.checked) 1 else 0)

            iconView.setImageResource(icon)
            val color = component.checkColors.get(if (model.checked) 1 else 0)
            ColorPainter.paintColor(iconView, color.get(iconView))
            return
        }

        val unlock = t as MNAction
        val model = component.model
        // If the whole checklist is finished, we want to skip toggling the checkmark.
        if (!Network.current().welcomeChecklist.isComplete) {
            (model as ChecklistItemModel).item.updateProgress(
                component,
                !model.checked,
                CallbackAction(13, unlock),
                CallbackConsumer(19, unlock)
            )
        }
    }
}
