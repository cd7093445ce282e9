package com.syrino.android.ui.components

import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a ViewComponent; the wrapped view carries its own state, so this holds the base state
 * (visibility, clicks, busy) and the height the wrapped view is given (EMPTY keeps its own).
 */
open class ViewComponentModel : BaseComponentModel<ViewComponentModel>()
{
    var height: MNDimen = MNDimen.EMPTY

    /** The wrapped view fills its parent's height (a web view or a pager as the whole body). */
    fun setMatchParentHeight(): ViewComponentModel = apply { height = MNDimen.MATCH_PARENT }
}
