package com.syrino.android.features.feed.components.polls

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the voting part of a poll card: the poll shown and what happens on a vote. Busy while
 * a vote is being sent.
 */
open class PollModel : BaseComponentModel<PollModel>() {
    /** The poll shown; null until the composite sets it. */
    var pollCard: PollCard? = null

    /** Whether results are shown instead of the choices (the member voted, or the poll is closed). */
    var showResults: Boolean = false

    /** Told the choice the member voted for. */
    var onChoiceSelected: ((ChoiceData) -> Unit)? = null

    fun selectChoice(choice: ChoiceData) {
        if (isBusy) return
        onChoiceSelected?.invoke(choice)
    }
}
