package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a ViewComponent; the wrapped view carries its own state, so this holds only the base
 * state (visibility, clicks, busy).
 */
open class ViewComponentModel : BaseComponentModel<ViewComponentModel>()
