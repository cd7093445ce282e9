package com.syrino.android.features.media.attachments.unsupported

import android.view.View
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Stands for an attachment this version of the app cannot show.
 */
class UnsupportedAttachmentComponent(model: UnsupportedAttachmentModel) :
    BaseComponent<UnsupportedAttachmentComponent, UnsupportedAttachmentModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_unsupported_attachment

    override fun onInitializeLayout(view: View) = Unit
}
