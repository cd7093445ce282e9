package com.syrino.android.ui.components.drilldownselection

/**
 * One row of a drilldown list: a regular item of the list (selected when it is among the selected
 * items) or a custom, typed-in entry.
 */
sealed class DrilldownRendererData<T>
{
    abstract fun isSelected(): Boolean

    data class RegularItem<T>(
        val value: T,
        val selectedItems: List<T>,
    ) : DrilldownRendererData<T>()
    {
        override fun isSelected(): Boolean = value in selectedItems
    }

    data class CustomItem<T>(
        val item: String,
        val selected: Boolean = false,
    ) : DrilldownRendererData<T>()
    {
        override fun isSelected(): Boolean = selected
    }
}
