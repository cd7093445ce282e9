/*
 * Keeps a list of checkbox components acting as one group. Each box's check-change listener goes
 * through toggleIndex, which updates the CheckBoxModels according to selectionMode, keeps
 * selectedIndex on the box checked last, and then passes the changed checkbox to the toggle
 * handler. Every model change is followed by markDirty.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Ties checkboxes together. In single selection mode (0, the default) checking one unchecks the
 * others, like radio buttons; in multiple selection mode (1) each box toggles on its own. Every
 * toggle tells the toggle handler which checkbox changed.
 */
class CheckboxGroup<C : BaseComponent<*, *>>(val allCheckboxes: List<C>)
{
    companion object
    {
        const val SELECTION_SINGLE = 0
        const val SELECTION_MULTIPLE = 1
    }

    var selectionMode = SELECTION_SINGLE
    private var toggleHandler: MNConsumer<C>? = null
    /**
     * Index of the first box checked at construction, or -1 when none is. selectedCheckbox coerces
     * -1 to 0, so it then returns the first box, which throws on an empty list.
     */
    private var selectedIndex = allCheckboxes.indexOfFirst { checkBoxModel(it).isChecked() }

    init
    {
        allCheckboxes.forEachIndexed { index, checkbox ->
            checkBoxModel(checkbox).setOnCheckChangedListener(MNResponder { _ ->
                toggleIndex(index)
                // Runs after toggleIndex, so the handler already sees the updated checks and
                // selectedIndex.
                MNCallback.safeInvoke(toggleHandler, checkbox)
                false
            })
        }
    }

    /**
     * Every box's model must be a CheckBoxModel; any other model makes this cast throw
     * ClassCastException.
     */
    private fun checkBoxModel(checkbox: C): CheckBoxModel = checkbox.model as CheckBoxModel

    /** The checkbox checked last (in single mode, the checked one). */
    val selectedCheckbox: C
        get() = allCheckboxes[selectedIndex.coerceAtLeast(0)]

    val selectedCheckboxes: List<C>
        get() = allCheckboxes.filter { checkBoxModel(it).isChecked() }

    /** Number of checkboxes in the group. */
    val size: Int
        get() = allCheckboxes.size

    fun hasSelection(): Boolean = allCheckboxes.any { checkBoxModel(it).isChecked() }

    fun setSelectionMode(mode: Int): CheckboxGroup<C> = apply { selectionMode = mode }

    fun setToggleHandler(handler: MNConsumer<C>?): CheckboxGroup<C> = apply { toggleHandler = handler }

    fun toggleIndex(index: Int): CheckboxGroup<C>
    {
        // An out-of-range index is ignored and leaves every box and selectedIndex unchanged.
        if (index !in allCheckboxes.indices) return this
        val model = checkBoxModel(allCheckboxes[index])
        if (selectionMode == SELECTION_SINGLE)
        {
            // Each box ends up checked exactly when it is the target. Toggling an already checked
            // box in single mode therefore leaves it checked rather than clearing the group.
            allCheckboxes.forEachIndexed { i, checkbox ->
                checkBoxModel(checkbox).toggleChecked(i == index)
                checkBoxModel(checkbox).markDirty()
            }
        }
        else
        {
            model.toggleChecked(!model.isChecked())
            model.markDirty()
            if (!model.isChecked())
            {
                // Unchecking the tracked box moves selectedIndex to the first box still checked,
                // or -1. For example, with boxes 0 and 2 checked and selectedIndex 2, unchecking 2
                // gives selectedIndex 0.
                if (selectedIndex == index) selectedIndex = allCheckboxes.indexOfFirst { checkBoxModel(it).isChecked() }
                return this
            }
        }
        selectedIndex = index
        return this
    }

    fun clearSelection(): CheckboxGroup<C>
    {
        allCheckboxes.forEach {
            checkBoxModel(it).toggleChecked(false)
            checkBoxModel(it).markDirty()
        }
        // -1 marks no selection; selectedCheckbox still falls back to index 0.
        selectedIndex = -1
        return this
    }
}
