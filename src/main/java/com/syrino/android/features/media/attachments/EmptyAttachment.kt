package com.syrino.android.features.media.attachments

/**
 * No attachment.
 */
class EmptyAttachment : BaseAttachment()
