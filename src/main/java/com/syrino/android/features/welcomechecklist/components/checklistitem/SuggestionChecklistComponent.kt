/*
 * A welcome-checklist row for a suggestion. Taps on the row go to SwitchedConsumer with the
 * component and its model. Populating sets the avatar and the check icon through actions, and
 * draws the title itself from the SuggestionChecklistModel.
 */
package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.View
import app.live.BroadcastDialogAction
import app.checklist.actions.DebouncedChecklistAction
import app.consumers3.SwitchedConsumer
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding

/**
 * Checklist row suggesting something to do; tapping it checks it and follows the suggestion's
 * link.
 */
class SuggestionChecklistComponent(model: SuggestionChecklistModel) : ChecklistItemComponent(model) {
    companion object {
        /**
         * The new model holds a default empty SuggestionData until its suggestion is set.
         */
        @JvmStatic
        fun create(): SuggestionChecklistComponent = SuggestionChecklistComponent(SuggestionChecklistModel())
    }

    private val binding: ComponentSuggestionChecklistBinding by AutoComponentViewBinding(this) { ComponentSuggestionChecklistBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_suggestion_checklist

    override fun onInitializeLayout(view: View) {
        binding.root.setOnClickListener { SwitchedConsumer(this, model, 18).accept(model) }
    }

    override fun onPopulateView() {
        // The constructor only takes a SuggestionChecklistModel, and that is the model passed on,
        // so this cast matches it.
        val suggestionModel = model as SuggestionChecklistModel
        BroadcastDialogAction(model, 9).invoke(binding.avatarView)
        // The title is rendered as HTML, not as plain text.
        binding.titleText.setTextAsHtml(suggestionModel.title)
        // The title is struck through and drawn at DONE_ALPHA (0.5) only while the checklist is
        // shown and the item is done. Otherwise it has no strike and alpha 1.
        binding.titleText.toggleStrikethrough(model.shouldStrikethrough)
        binding.titleText.alpha = model.alphaFactor
        DebouncedChecklistAction(this, 0).invoke(binding.checkIcon)
    }
}
