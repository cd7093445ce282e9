package com.syrino.android.ui.compose.components.mediaattachment

import androidx.compose.runtime.Immutable
import com.syrino.android.features.media.attachments.BaseAttachment

/** An attachment (image, file, embedded link, ...) to show in a Compose screen. */
@Immutable
data class MediaAttachmentModel(val attachment: BaseAttachment)
