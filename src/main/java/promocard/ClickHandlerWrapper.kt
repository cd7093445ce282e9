package promocard

/** Hands the tapped button to the click handler it was built with. */
class ClickHandlerWrapper(
    private val onClick: (CallToActionButton) -> Unit,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(button: Any?) {
        onClick(button as CallToActionButton)
    }
}
