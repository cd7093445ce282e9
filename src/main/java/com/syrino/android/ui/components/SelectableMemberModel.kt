package com.syrino.android.ui.components

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A member row that can be selected: the member, whether the row is selected, and whether several
 * rows may be selected at once (a checkbox is then shown).
 */
open class SelectableMemberModel : BaseComponentModel<SelectableMemberModel>()
{
    var memberData: PersonThinData = PersonThinData()
    var isSelected: Boolean = false
    var isMultiSelectEnabled: Boolean = false

    fun setMultiSelectEnabled(enabled: Boolean): SelectableMemberModel = apply { isMultiSelectEnabled = enabled }

    /** Takes the member and the selection of another model (a row reused for other data). */
    open fun copy(other: SelectableMemberModel): SelectableMemberModel = apply {
        memberData = other.memberData
        isSelected = other.isSelected
        isMultiSelectEnabled = other.isMultiSelectEnabled
        toggleEnabled(other.isEnabled())
    }
}
