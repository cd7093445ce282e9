/*
 * Shows a poll link attachment at default size. The component uses the
 * component_poll_link_attachment layout and passes its PollLinkAttachmentModel to the embedded
 * link view when populating. Taps anywhere on the root go to the model.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class PollLinkAttachmentDefaultComponent(
    model: PollLinkAttachmentModel
) : BaseComponent<PollLinkAttachmentDefaultComponent, PollLinkAttachmentModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_poll_link_attachment

    private val b by AutoComponentViewBinding(this, ComponentPollLinkAttachmentBinding::bind)

    override fun onInitializeLayout(view: View)
    {
        // The empty callback given to onClick means nothing runs here afterward.
        b.root.setOnClickListener { model.onClick {} }
    }

    override fun onPopulateView() {
        // All drawing of question, badge and tint is handed to embeddedLinkView through the model.
        b.embeddedLinkView.setWithPollLinkAttachment(model)
    }

    override fun onRenderLayout() {}
}
