package app.bindings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.ComposerBarComponent
import java.io.Serializable

/**
 * Completion of a composer bar request; kind 8 ends a link resolve: the link spinner goes away and
 * the bar redraws, showing the resolved link preview.
 */
class ComposerBarCallback(val bar: ComposerBarComponent, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            8 -> {
                bar.toggleLinkLoading(false)
                bar.refresh()
            }
        }
    }
}
