package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The two labels of a split button (a secondary action on the left, the main one on the right).
 */
class SplitButtonModel : BaseComponentModel<SplitButtonModel>()
{
    var leftActionText: String = ""
        private set
    var rightActionText: String = ""
        private set

    fun setLeftActionText(text: String): SplitButtonModel = apply { leftActionText = text }

    fun setRightActionText(text: String): SplitButtonModel = apply { rightActionText = text }
}
