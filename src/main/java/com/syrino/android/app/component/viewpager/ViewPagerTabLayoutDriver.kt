package com.syrino.android.app.component.viewpager

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Ties a tab row to a pager: selecting a tab shows its page (without swiping animation when the
 * pager model says so), and each tab is built by the tab configuration strategy.
 */
class ViewPagerTabLayoutDriver(
    private val tabLayoutComponent: TabLayoutComponent,
    private val viewPagerComponent: ViewPagerComponent,
)
{
    private var strategy: TabLayoutMediator.TabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { _, _ -> }
    private var mediator: TabLayoutMediator? = null

    fun setTabConfigurationStrategy(strategy: TabLayoutMediator.TabConfigurationStrategy)
    {
        this.strategy = strategy
    }

    /** Builds the tabs from the pager's pages and selects the model's tab. */
    fun populate()
    {
        if (!tabLayoutComponent.hasRootView() || !viewPagerComponent.hasRootView()) return
        mediator?.detach()
        mediator = TabLayoutMediator(
            tabLayoutComponent.tabLayout,
            viewPagerComponent.viewPager,
            true,
            viewPagerComponent.model.smoothScroll,
            strategy
        ).also { it.attach() }
        tabLayoutComponent.selectModelTab()
    }

    /** Rebuilds the tabs (their badges, for example) without changing the pages. */
    fun refreshTabs()
    {
        val tabLayout: TabLayout = tabLayoutComponent.tabLayout
        for (index in 0 until tabLayout.tabCount)
        {
            tabLayout.getTabAt(index)?.let { strategy.onConfigureTab(it, index) }
        }
    }
}
