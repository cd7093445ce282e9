package com.syrino.android.features.quiz.components

import com.syrino.android.features.media.attachments.MediaAttachmentModel

/** A tap handler of an attachment that runs the given action (e.g. opening the image). */
class Consumer(private val action: () -> Unit) : (MediaAttachmentModel) -> Unit {
    override fun invoke(model: MediaAttachmentModel) = action()
}
