package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a row of the welcome checklist. A done item is dimmed and, while the checklist is
 * shown, struck through.
 */
abstract class ChecklistItemModel : BaseComponentModel<ChecklistItemModel>() {
    var item: WelcomeChecklistItem = WelcomeChecklistItem(WelcomeChecklistItemData())
        private set

    /** Whether the member sees the checklist (and so the check marks). */
    var showChecklist: Boolean = false
        private set

    val checked: Boolean
        get() = item.isCompleted

    val shouldStrikethrough: Boolean
        get() = showChecklist && checked

    val alphaFactor: Float
        get() = if (showChecklist && checked) DONE_ALPHA else 1f

    fun setChecklistItem(item: WelcomeChecklistItem, showChecklist: Boolean): ChecklistItemModel = apply {
        this.item = item
        this.showChecklist = showChecklist
    }

    companion object {
        const val DONE_ALPHA = 0.5f
    }
}
