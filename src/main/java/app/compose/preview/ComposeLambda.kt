package app.compose.preview

import java.io.Serializable

/**
 * Join success of the join-via-About dialog opened from a bundle's about page (kind 20): the
 * dialog already routes to the About page, so nothing more happens here.
 */
class ComposeLambda(private val kind: Int) : () -> Unit, Serializable {
    override fun invoke() {
    }
}
