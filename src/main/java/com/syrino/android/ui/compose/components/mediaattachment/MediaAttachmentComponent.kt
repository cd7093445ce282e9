package com.syrino.android.ui.compose.components.mediaattachment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.ui.compose.components.wrappers.ViewComponentWrapper
import com.syrino.android.features.media.attachments.MediaAttachmentModel as MediaAttachmentViewModel

/**
 * Shows any attachment in Compose by hosting the view-based MediaAttachmentComposite, which picks
 * the right view for the attachment's type. A tap on the attachment runs [onMediaClick].
 */
@Composable
fun MediaAttachmentComponent(
    model: MediaAttachmentModel,
    modifier: Modifier = Modifier,
    onMediaClick: () -> Unit = {},
)
{
    val currentOnMediaClick = rememberUpdatedState(onMediaClick)
    val composite = remember(model.attachment) {
        MediaAttachmentComposite(MediaAttachmentViewModel().apply {
            attachment = model.attachment
            onClickHandler = { currentOnMediaClick.value() }
        })
    }
    ViewComponentWrapper(component = composite, modifier = modifier)
}
