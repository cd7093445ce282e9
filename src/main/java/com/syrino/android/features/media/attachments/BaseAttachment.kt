package com.syrino.android.features.media.attachments

import java.io.Serializable

/**
 * Something attached to a post, comment or message that MediaAttachmentComposite can show: an
 * image, a video, a file or a link.
 */
abstract class BaseAttachment : Serializable
