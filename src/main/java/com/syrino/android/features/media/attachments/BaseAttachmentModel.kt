/*
 * Holds the state shared by every attachment component model: size, corner style, placeholder,
 * removal action, the attachment itself and its upload progress. Progress is clamped on every
 * write and reported through markPropertyChanged so views can update. Edit rights come from
 * whether the draft repository holds a draft for draftRepositoryKey.
 */
package com.syrino.android.features.media.attachments

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import kotlin.ranges.coerceIn

abstract class BaseAttachmentModel<T : BaseAttachmentModel<T>> : BaseComponentModel<T>() {

    @DrawableRes var preloadPlaceholderDrawableRes = R.drawable.ic_media_placeholder
    @Size var size = Size.REGULAR
        @JvmName("assignSize") set
    var draftRepositoryKey = String.empty()

    // -1 means that no upload progress is being tracked
    var uploadProgress = -1
        set(value) {
            // Values are clamped to -1..100, so 150 is stored as 100 and -5 as -1.
            field = value.coerceIn(-1, PROGRESS_COMPLETE)
            // The change is marked on every write, even when the clamped value equals the old one.
            markPropertyChanged(CURRENT_PROGRESS_PROPERTY)
        }
    var hasRoundedCorners = false
        @JvmName("assignHasRoundedCorners") set
    var onRemoveAttachment: MNAction? = null

    var attachment: BaseAttachment = EmptyAttachment()
        @JvmName("assignAttachment") set

    val isSmall: Boolean get() = size == Size.SMALL
    /**
     * This is a fresh repository lookup on each read, so it follows drafts added or removed after
     * the model was set up.
     */
    val allowEdit: Boolean get() = DraftRepository.get(draftRepositoryKey).isNotNull()
    /**
     * This is true for 0 through 99 only, so both -1 (not tracked) and 100 (done) read as false.
     */
    val hasUploadProgress get() = uploadProgress in PROGRESS_NONE until PROGRESS_COMPLETE

    fun clearProgress() {
        // This goes through the setter, so clearing also marks the progress property as changed.
        uploadProgress = -1
    }

    /**
     * With source retention, this only drives lint checks on which ints may be assigned and leaves
     * nothing at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Size.REGULAR, Size.SMALL)
    annotation class Size {
        companion object {
            const val REGULAR = 0
            const val SMALL = 1
        }
    }

    companion object {
        const val CURRENT_PROGRESS_PROPERTY = "current_progress"
        const val PROGRESS_NONE = 0
        const val PROGRESS_STARTING = 0
        const val PROGRESS_COMPLETE = 100
    }
}
