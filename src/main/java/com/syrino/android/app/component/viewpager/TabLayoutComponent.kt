package com.syrino.android.app.component.viewpager

import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A row of tabs (a TabLayout root, or a layout whose first child is one) kept in step with its
 * model: selected tab, indicator color and tab listener.
 */
class TabLayoutComponent(model: TabLayoutModel) : BaseComponent<TabLayoutComponent, TabLayoutModel>(model)
{
    private var listener: TabLayout.OnTabSelectedListener? = null

    val tabLayout: TabLayout
        get() = rootView as? TabLayout ?: (rootView as ViewGroup).getChildAt(0) as TabLayout

    override fun getLayoutResource(): Int = R.layout.component_tab_layout

    override fun onRenderLayout()
    {
        if (model.selectTabIndicatorColor != MNColor.EMPTY)
        {
            tabLayout.setSelectedTabIndicatorColor(model.selectTabIndicatorColor.get(viewContext))
        }
        if (listener !== model.onTabSelectedListener)
        {
            listener?.let { tabLayout.removeOnTabSelectedListener(it) }
            listener = model.onTabSelectedListener
            listener?.let { tabLayout.addOnTabSelectedListener(it) }
        }
    }

    override fun onPopulateView()
    {
        selectModelTab()
    }

    /** Selects the model's tab in the row (after the tabs are built). */
    fun selectModelTab()
    {
        val tab = tabLayout.getTabAt(model.selectedTabIndex) ?: return
        if (!tab.isSelected) tab.select()
        model.markTabSelectionApplied()
    }

    override fun onVisibilityGone()
    {
        rootView.visibility = View.GONE
    }
}
