package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Attach buttons of the comment composer: a file is picked with the media chooser and becomes the
 * draft comment's pending asset; a GIF is picked in the GIF picker, which puts it on the draft.
 */
class AttachClickListener(
    private val fragment: PostDetailFragment,
    private val contentType: ContentType,
) : MNAction, MNConsumer<MNConsumer<ExternalFileInfo>>, Serializable {

    override fun runThrows() {
        when (contentType) {
            ContentType.KLIPY_GIF -> openGifPicker()
            else -> DialogUtil.showMediaChooserDialog(mimeTypes(), MNConsumer { picked ->
                val fileInfo = picked.value ?: return@MNConsumer
                DraftComment.current().setPendingAsset(fileInfo)
                fragment.composerBar.renderAndPopulate()
            })
        }
    }

    /** The GIF picker adds the GIF to the draft itself; the composer redraws when it closes. */
    override fun acceptThrows(t: MNConsumer<ExternalFileInfo>) {
        openGifPicker()
    }

    private fun openGifPicker() {
        val requestId = FragmentNavigator.showFragmentForResult(
            GifPickerPopup.create(
                DraftComment.getDraftRepositoryKey(),
                fragment.composerBar.model.analyticsContext
            )
        )
        fragment.registerHostFragmentResultHandler(requestId) { _, _ ->
            fragment.composerBar.renderAndPopulate()
        }
    }

    private fun mimeTypes(): Array<String> = when (contentType) {
        ContentType.IMAGE -> arrayOf("image/*")
        ContentType.VIDEO -> arrayOf("video/*")
        else -> arrayOf("*/*")
    }
}
