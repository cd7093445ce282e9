package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

/**
 * A row of the welcome checklist with a check mark; index 0 of [checkIconResources] and
 * [checkColors] is the unchecked state, index 1 the checked one.
 */
abstract class ChecklistItemComponent(model: ChecklistItemModel) :
    BaseComponent<ChecklistItemComponent, ChecklistItemModel>(model) {

    val checkIconResources: List<Int> = listOf(R.drawable.ic_checkbox_unselected, R.drawable.ic_checkbox_selected)

    val checkColors: List<MNColor> = listOf(MNColor.grey_5, MNColor.iconSuccessColor)

    /** Marks the item done, e.g. when the member opens what it points to. */
    fun checkItem() {
        if (model.checked) return
        model.item.updateProgress(
            this,
            true,
            MNAction { model.markDirty() },
            // A refused step is put back undone (updateProgress's error) and its row redrawn.
            MNConsumer { error -> Timber.w("Could not check the item: ${error.message}"); model.markDirty() }
        )
        model.markDirty()
    }
}
