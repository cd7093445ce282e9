package promocard

/** The two buttons of a promo card and what a tap on the card itself does. */
data class CallToActionState(
    val primary: CallToActionButton,
    val secondary: CallToActionButton,
    val onCardClick: () -> Unit,
)
