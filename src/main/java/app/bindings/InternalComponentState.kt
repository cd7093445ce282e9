package app.bindings

/**
 * Contains the internal state of component
 */
data class InternalComponentState(
    val primaryCallToActionButtonState: CallToActionButtonState,
    val secondaryCallToActionButtonState: CallToActionButtonState,
    val cardClickListener: () -> Unit
)
