package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A section that expands and collapses: its header (a text or a custom component), a summary
 * shown next to it, and the expansion state. T is the subclass itself.
 */
abstract class CollapsibleContainerModel<T : CollapsibleContainerModel<T>> : BaseComponentModel<T>()
{
    var contrastStyle: ContrastStyle = ContrastStyle.LIGHT
    var isExpanded: Boolean = false
        private set
    /** Set by setExpanded until the next populate runs the pre-expansion listener. */
    var pendingExpandCollapseAnimation: Boolean = false
    var preExpansionListener: MNAction? = null
    var hasHeaderError: Boolean = false

    private var headerText: String = ""
    var contentSummary: String = ""
    private var customHeaderComponent: BaseComponent<*, *>? = null

    fun setExpanded(expanded: Boolean)
    {
        pendingExpandCollapseAnimation = expanded != isExpanded
        isExpanded = expanded
    }

    fun hasPreExpansionListener(): Boolean = preExpansionListener != null

    /** The pending expand or collapse has been shown: clears the flag and tells the property listener. */
    fun signalExpansionEvent()
    {
        pendingExpandCollapseAnimation = false
        markPropertyChanged("isExpanded")
    }

    fun getHeaderText(): String = headerText

    fun setHeaderText(text: String) { headerText = text }

    fun hasContentSummary(): Boolean = contentSummary.isNotBlank()

    fun getCustomHeaderComponent(): BaseComponent<*, *>? = customHeaderComponent

    fun setCustomHeaderComponent(component: BaseComponent<*, *>?) { customHeaderComponent = component }

    fun hasCustomHeaderComponent(): Boolean = customHeaderComponent != null
}
