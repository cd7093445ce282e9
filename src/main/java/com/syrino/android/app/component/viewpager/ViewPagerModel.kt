package com.syrino.android.app.component.viewpager

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The pages of a ViewPagerComponent (a ViewPager2 adapter), whether the user can swipe between
 * them, and whether page changes animate.
 */
class ViewPagerModel : BaseComponentModel<ViewPagerModel>()
{
    var adapter: RecyclerView.Adapter<*>? = null
    var canSwipePages: Boolean = true
    var smoothScroll: Boolean = true
    var currentItem: Int = 0
}
