package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of EmptyComponent; it holds nothing beyond the base state.
 */
class EmptyModel : BaseComponentModel<EmptyModel>()
