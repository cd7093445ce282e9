package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The members around the current user in the people graph and the one tapped last. */
class PeopleGraphComponentModel : BaseComponentModel<PeopleGraphComponentModel>() {
    var members: List<MemberData> = emptyList()

    /** An empty member while nothing is selected. */
    var selectedPerson: MemberData = MemberData()

    val hasSelection: Boolean get() = selectedPerson.id > 0
}
