package com.syrino.android.ui.components.containers

import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The components a FrameComponent stacks on top of each other.
 */
class FrameModel : BaseComponentModel<FrameModel>()
{
    val components: MutableList<BaseComponent<*, *>> = ArrayList()
}
