package promocard

/** Hands the tapped button to the click handler it was built with. */
class ClickHandlerWrapper(
    private val onClick: (CallToActionButton) -> Unit,
    private val kind: Int,
) : (CallToActionButton) -> Unit {
    override fun invoke(button: CallToActionButton) {
        onClick(button)
    }
}
