/*
 * Shows an ItemPreviewCardModel as a card. onPopulateView copies the model's image, texts,
 * indicator, side bar and badges into the views, and hides each optional part for which the model
 * has nothing. populateFromSpace fills the model from a space and installs the click handler.
 * checkItem asks the model's checklist item to record progress, redrawing on success and logging
 * on failure. Both methods end by marking the model dirty.
 */
package com.syrino.android.features.content.shared

import android.view.View
import app.bindings.UiLambda
import app.bindings.ItemPreviewBinder
import app.callbacks.dispatch.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

/**
 * Card previewing a space or another item; as a welcome checklist row, tapping it checks the item.
 */
class ItemPreviewCardComponent(model: ItemPreviewCardModel) : BaseComponent<ItemPreviewCardComponent, ItemPreviewCardModel>(model) {
    private val binding: ComponentItemPreviewCardBinding by AutoComponentViewBinding(this) { ComponentItemPreviewCardBinding.bind(it) }

    fun binding(): ComponentItemPreviewCardBinding = binding

    override fun getLayoutResource(): Int = R.layout.component_item_preview_card

    override fun onInitializeLayout(view: View) {
        // The whole card is the click target, through the base component's click listener on the
        // root view.
        attachViewClickListener(binding.root)
    }

    override fun onPopulateView() {
        binding.image.load(model.imageUrl)
        ItemPreviewBinder(model, 0).invoke(binding.titleTextview)
        ItemPreviewBinder(model, 1).invoke(binding.infoTextview)
        // A blank info line, including one of only whitespace, hides the view.
        binding.infoTextview.visible(model.infoText.isNotBlank())
        UiLambda(model, this, 1).invoke(binding.contentTextview)
        // The content view is shown when either the plain text or the HTML text is non-blank.
        binding.contentTextview.visible(model.hasContentText() || model.hasContentHtmlText())
        ItemPreviewBinder(model, 2).invoke(binding.indicator)
        // Only numbers above 0 show the indicator; both the default -1 and 0 hide it.
        binding.indicator.visible(model.hasIndicatorNumber())
        ItemPreviewBinder(model, 3).invoke(binding.sideBar)
        // Each badge view is bound only when its model is non-null, so a hidden badge view keeps
        // whatever it was last bound to.
        binding.infoBadge.visible(model.infoBadge != null)
        if (model.infoBadge != null) ItemPreviewBinder(model, 4).invoke(binding.infoBadge)
        binding.membershipBadge.visible(model.membershipBadge != null)
        if (model.membershipBadge != null) ItemPreviewBinder(model, 5).invoke(binding.membershipBadge)
    }

    /** Shows [space] as a checklist row: a tap checks the item and opens the space. */
    fun populateFromSpace(space: SolmeBex) {
        model.apply {
            imageUrl = space.lightAvatarUrl
            title = space.name
            contentText = space.subtitle
            sideBarColor = space.theme.headerColor
            membershipBadge = BadgeModel.createMembershipBadge(space, false)
            infoBadge = BadgeModel.createPrivacyBadge(space, ContrastStyle.LIGHT)
            // The space itself is kept as the model's data tag.
            dataTag = space
            setOnClickHandler(SwitchConsumer(this@ItemPreviewCardComponent, 3) as com.syrino.android.app.callbacks.MNConsumer<ChecklistItemModel>)
            markDirty()
        }
    }

    /** Marks the checklist item done. */
    fun checkItem() {
        // An item that is already checked is not sent again.
        if (model.checked) return
        // Sends true, with a success action that marks the model dirty and a failure consumer that
        // only logs the error message. The model is also marked dirty right after the call, so the
        // card redraws then as well as on success.
        model.item.updateProgress(
            this,
            true,
            com.syrino.android.app.callbacks.MNAction { model.markDirty() },
            com.syrino.android.app.callbacks.MNConsumer { error -> Timber.w("Could not check the item: ${error.message}") }
        )
        model.markDirty()
    }
}
