package com.syrino.android.ui.components

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.syrino.android.R

/**
 * The list adapter of a DropdownComponent's popup: one row per entry, shown with the entry's
 * text.
 */
class DropdownComponentAdapter<T>(
    private val component: DropdownComponent<T>,
    context: Context,
    entries: List<T>,
) : ArrayAdapter<T>(context, R.layout.list_item_mn_viewhelper, entries)
{
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent)
}
