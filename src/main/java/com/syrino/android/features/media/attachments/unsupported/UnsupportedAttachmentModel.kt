package com.syrino.android.features.media.attachments.unsupported

import com.syrino.android.features.media.attachments.BaseAttachmentModel

/**
 * Model of [UnsupportedAttachmentComponent].
 */
class UnsupportedAttachmentModel : BaseAttachmentModel<UnsupportedAttachmentModel>()
