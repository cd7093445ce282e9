package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the row shown for list data that no binder handles: the message, and whether a tap
 * may dismiss the row (which runs the dismiss handler).
 */
class UnimplementedModel : BaseComponentModel<UnimplementedModel>()
{
    var message: MNString = MNString.fromString("Unimplemented component")
        @JvmName("assignMessage") set
    var allowDismiss: Boolean = false
    var onDismissClicked: MNConsumer<UnimplementedModel>? = null
        @JvmName("assignOnDismissClicked") set

    fun setMessage(message: MNString): UnimplementedModel = apply { this.message = message }

    fun setOnDismissClicked(handler: MNConsumer<UnimplementedModel>?): UnimplementedModel = apply { onDismissClicked = handler }

    /** A tap on the row: runs the dismiss handler. */
    fun signalDismissClick() { onDismissClicked?.accept(this) }
}
