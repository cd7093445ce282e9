/*
 * Wraps an embedded collection link view as a clickable component. A tap anywhere on the root goes
 * to the model's handleClick. When the component populates, the embedded view receives the whole
 * model.
 */
package com.syrino.android.features.media.attachments.link.collection

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCollectionLinkAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class CollectionLinkAttachmentComponent(
    model: CollectionLinkAttachmentModel
) : BaseComponent<CollectionLinkAttachmentComponent, CollectionLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentCollectionLinkAttachmentBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_collection_link_attachment

    override fun onInitializeLayout(view: View) {
        // The model is read inside the lambda, so a click uses whatever model the component holds
        // when the click fires, not when the listener was set.
        val onClick = { model.handleClick() }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithCollectionLinkAttachment(model)
    }

    /**
     * Nothing is done in this step; all content is pushed in onPopulateView.
     */
    override fun onRenderLayout() {}
}
