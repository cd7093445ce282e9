package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the row shown for list data that no binder handles.
 */
class UnimplementedModel : BaseComponentModel<UnimplementedModel>()
{
    var message: String = "Unimplemented component"
}
