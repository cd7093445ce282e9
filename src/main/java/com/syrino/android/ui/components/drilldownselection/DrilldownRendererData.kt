package com.syrino.android.ui.components.drilldownselection

/**
 * One row of a drilldown list: a regular item of the list (selected when it is among the selected
 * items) or a custom, typed-in entry.
 */
sealed class DrilldownRendererData<T>
{
    abstract fun isSelected(): Boolean

    /** What identifies the row (the item, or a custom entry's text): equal keys are the same row. */
    abstract val key: Any?

    data class RegularItem<T>(
        val value: T,
        val selectedItems: List<T> = emptyList(),
        @get:JvmName("isSelectedValue")
        val isSelected: Boolean = value in selectedItems,
    ) : DrilldownRendererData<T>()
    {
        /** A row of [data]; how it is drawn is up to the item renderer, so only the value is kept. */
        constructor(data: T, title: String, id: String, includeImage: Boolean, showNotifications: Boolean) : this(data)

        override fun isSelected(): Boolean = isSelected

        override val key: Any? get() = value
    }

    /** A typed-in entry; [name] is its text. */
    data class CustomItem<T>(
        val name: String,
        @get:JvmName("isSelectedValue")
        val isSelected: Boolean = false,
    ) : DrilldownRendererData<T>()
    {
        val item: String get() = name

        override val key: Any? get() = name

        override fun isSelected(): Boolean = isSelected
    }
}
