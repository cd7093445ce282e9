/*
 * Two actions on a people graph component, chosen by caseIndex. Index 0 replaces the model's
 * selected person and marks the model dirty, and returns Unit. Every other index binds the
 * component's root view.
 */
package app.clicks

import com.syrino.android.data.json.MemberData
import com.syrino.android.databinding.ComponentPeopleGraphBinding
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponentModel
import kotlin.jvm.functions.Function0

class PeopleGraphActions(
    val component: PeopleGraphComponent,
    val caseIndex: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> run {
            // Clears the selection by replacing it with an empty member.
            (component.model as PeopleGraphComponentModel).selectedPerson = MemberData()
            component.model.markDirty()
            Unit
        }

        else -> run {
            ComponentPeopleGraphBinding.bind(component.rootView)
        }
    }
}
