/*
 * Binds every generated segment to a people explorer composite that has a fresh model, and copies
 * the segment's members into that model on each bind.
 */
package com.syrino.android.features.peopleexplorer.views.fragments

import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponentModel
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComposite
import com.syrino.android.ui.components.recycler.ComponentBinder

/** A row of the people explorer: one generated segment (members who share an answer) and its members. */
class OnSetupComponentsBinder : ComponentBinder<GeneratedSegmentData, PeopleExplorerComposite> {
    override fun canBind(data: GeneratedSegmentData): Boolean = true

    override fun createComponent(): PeopleExplorerComposite = PeopleExplorerComposite(PeopleExplorerComponentModel())

    override fun populateComponent(component: PeopleExplorerComposite, data: GeneratedSegmentData) {
        // The selection is cleared only when the member list differs by List equality, so the same
        // members in the same order keep the picked avatar. The comparison runs before the
        // assignment so that it still sees the old list.
        if (component.model.members != data.members) component.model.selectedAvatar = MemberData()
        component.model.members = data.members
        component.model.markDirty()
    }
}
