/*
 * Shows a poll link attachment in its small form. The component uses the
 * component_poll_link_small_attachment layout and passes its PollLinkAttachmentModel to the
 * embedded view when populating. Taps on the root go to the model.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class PollLinkAttachmentSmallComponent(
    model: PollLinkAttachmentModel
) : BaseComponent<PollLinkAttachmentSmallComponent, PollLinkAttachmentModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_poll_link_small_attachment

    private val b by AutoComponentViewBinding(this, ComponentPollLinkSmallAttachmentBinding::bind)

    override fun onInitializeLayout(view: View)
    {
        // The empty callback given to onClick means nothing runs here afterward.
        b.root.setOnClickListener { model.onClick {} }
    }

    override fun onPopulateView() {
        // The embedded view draws every field from the model.
        b.embeddedLinkView.setWithPollLinkAttachment(model)
    }

    override fun onRenderLayout() {}
}
