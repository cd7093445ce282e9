package app.bindings

import com.syrino.android.app.models.strings.MNString

/**
Config data class providing information to the CallToActionButton.
[type] - Use to distinguish or identify the button being clicked.
[title] - The title of button.
[isLoading] - Whether the button is in its loading state.
[clickHandler] - Click handler for the button.
 */
data class CallToActionButtonState(
    val type: CallToActionType = CallToActionType.NONE,
    val title: MNString = MNString.EMPTY,
    val isLoading: Boolean = false,
    val clickHandler: (Any?) -> Unit = {}
)
