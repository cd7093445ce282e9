package com.syrino.android.features.content.polls.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [PollChoiceComponent]: one choice of a poll being written.
 */
class PollChoiceModel : BaseComponentModel<PollChoiceModel>() {
    var choice: ChoiceData = ChoiceData()
        set(value) {
            field = value
            onTextChangedHandler?.run()
        }

    /** Run after the choice's text changed. */
    var onTextChangedHandler: MNAction? = null

    /** The choice's text was edited in place: the listener is told. */
    fun signalTextChanged() {
        onTextChangedHandler?.run()
    }
}
