package app.ui.content

/**
 * Click callbacks that deliberately do nothing: kind 8 is the gift-transaction icon box (clickable
 * only so the tap does not reach the row behind it), kinds 22-24 the three chooser buttons of the
 * splash-to-chooser transition screen, which only animates and takes no choice.
 */
class ConfigSupplier(val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
