package promocard

import app.bindings.CallToActionType
import com.syrino.android.app.models.strings.MNString

/**
 * One call-to-action button of a promo card. The empty default (type NONE, blank label) marks a
 * slot with no button.
 */
data class CallToActionButton(
    val type: CallToActionType = CallToActionType.NONE,
    val label: MNString = MNString.EMPTY,
    val isLoading: Boolean = false,
    val clickHandler: (CallToActionButton) -> Unit = {},
) {
    fun withLoading(isLoading: Boolean): CallToActionButton = copy(isLoading = isLoading)
}
