package app.bindings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.media.data.FileInfo
import java.io.Serializable

/**
 * Result of a picker opened from the composer bar: kind 1 the image chooser dialog (an optional
 * file; nothing when it was dismissed), 3 an image, 4 a GIF, 5 a video, 7 a file. The picked file
 * becomes the draft's pending attachment and the bar shows it.
 */
class FetchResultRunnable(val component: ComposerBarComponent, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        val file: FileInfo = when (kind) {
            1 -> (t as MNOptional<*>).value as FileInfo? ?: return
            else -> t as FileInfo
        }
        component.model.draft.setPendingAsset(file)
        component.showDraftFooter()
        component.refresh()
    }
}
