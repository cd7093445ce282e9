package handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import java.io.Serializable

/**
 * Cheer bar follow-ups. Kind 0: the user just joined the post's space, so the cheer they asked for
 * goes ahead. Kind 1: the cheer was toggled, so the bar is drawn again with the card's state.
 */
class RegularItemCheckboxContent(
    val component: LegacyCheerBarComponent,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> component.onCheerButtonClicked()
            else -> component.populateView()
        }
    }
}
