package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A soft shadow strip; pointing down it sits under a bar, pointing up it sits over one.
 */
class ShadowModel : BaseComponentModel<ShadowModel>()
{
    var pointsDown: Boolean = true
}
