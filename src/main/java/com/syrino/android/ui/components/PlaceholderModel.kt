package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a PlaceholderComponent; it holds only the base state.
 */
class PlaceholderModel : BaseComponentModel<PlaceholderModel>()
