/*
 * A welcome-checklist row for a post to read. It inflates component_post_checklist and hands taps
 * anywhere on the row to SwitchedConsumer with the component and its model. Each populate fills
 * the description text and the check icon through two actions.
 */
package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.View
import app.live.BroadcastDialogAction
import app.checklist.actions.DebouncedChecklistAction
import app.consumers3.SwitchedConsumer
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPostChecklistBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding

/**
 * Checklist row asking to read a post; tapping the row checks it and opens the post.
 */
class PostChecklistComponent(model: PostChecklistModel) : ChecklistItemComponent(model) {
    companion object {
        /**
         * The new model holds a default empty Post and checklist item until they are set on it.
         */
        @JvmStatic
        fun create(): PostChecklistComponent = PostChecklistComponent(PostChecklistModel())
    }

    private val binding: ComponentPostChecklistBinding by AutoComponentViewBinding(this) { ComponentPostChecklistBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_post_checklist

    override fun onInitializeLayout(view: View) {
        binding.root.setOnClickListener { SwitchedConsumer(this, model, 17).accept(model) }
    }

    override fun onPopulateView() {
        BroadcastDialogAction(model, 8).invoke(binding.descriptionText)
        DebouncedChecklistAction(this, 0).invoke(binding.checkIcon)
    }
}
