package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Event
import com.syrino.android.databinding.ComponentMiniEventCardBinding
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemData
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

/**
 * Small card of an event (date tile, title, time); as a welcome checklist row, opening the event
 * checks the item.
 */
class MiniEventCardComponent(model: MiniEventCardModel) : BaseComponent<MiniEventCardComponent, MiniEventCardModel>(model) {
    companion object {
        @JvmStatic
        fun create(event: Event): MiniEventCardComponent = MiniEventCardComponent(MiniEventCardModel().apply { this.event = event })
    }

    private val binding: ComponentMiniEventCardBinding by AutoComponentViewBinding(this) { ComponentMiniEventCardBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_mini_event_card

    override fun onInitializeLayout(view: View) {
        attachViewClickListener(binding.root)
    }

    override fun onPopulateView() {
        val event = model.event
        binding.dateTile.populateFromModel(event.getDateTileModel(true))
        binding.titleText.text = event.eventTitle
        binding.titleText.alpha = model.alphaFactor
        binding.titleText.toggleStrikethrough(model.shouldStrikethrough)
    }

    /** Opens the event of a checklist item and checks the item. */
    fun onClick(data: WelcomeChecklistItemData) {
        checkItem()
        ContentController.selectPostId(data.post.id)
            .withSpinner(true)
            .withLoggingErrorHandler()
            .go()
    }

    fun checkItem() {
        if (model.checked) return
        model.item.updateProgress(
            this,
            true,
            MNAction { model.markDirty() },
            MNConsumer { error -> Timber.w("Could not check the item: ${error.message}") }
        )
        model.markDirty()
    }
}
