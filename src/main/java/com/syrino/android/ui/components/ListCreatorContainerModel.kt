/*
 * Holds the settings and callbacks that ListCreatorContainerComponent reads: size limits, contrast
 * style, the add button's label resource and three optional listeners. The component checks the
 * limits through hasMaxSize and hasMinSize and fires the listeners through the signal methods,
 * each of which does nothing when its listener is null.
 */
package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ListCreatorContainerModel : BaseComponentModel<ListCreatorContainerModel>() {

    var maxItemReachedText: MNString = MNString.fromStringRes(R.string.add_modal_max_items)
    var style = ifDarkLight(ContrastStyle.DARK, ContrastStyle.DEFAULT)

    /**
     * MIN_VALUE, like any value of 0 or less, means no limit, since hasMaxSize and hasMinSize
     * accept only positive values.
     */
    var maxSize: Int = Integer.MIN_VALUE
    var minSize: Int = Integer.MIN_VALUE

    var newButtonResId = R.string.add

    var onComponentAdded: MNConsumer<BaseComponent<*, *>>? = null
    var onComponentRemoved : MNConsumer<BaseComponent<*, *>>? = null
    var onNewButtonClicked: MNAction? = null

    fun hasMaxSize() = maxSize > 0

    fun hasMinSize() = minSize > 0

    fun signalComponentAdded(component: BaseComponent<*, *>) {
        onComponentAdded?.accept(component)
    }

    fun signalComponentRemoved(component: BaseComponent<*, *>) {
        onComponentRemoved?.accept(component)
    }

    fun signalNewButtonClicked() {
        onNewButtonClicked?.run()
    }
}
