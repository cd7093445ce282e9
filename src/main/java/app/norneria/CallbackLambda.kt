package app.norneria

import java.io.Serializable

/**
 * Empty callbacks: the chooser screen previews' buttons (kinds 21 to 26) and the follow-up after a
 * new user's bundle opened (28), which needs nothing more.
 */
class CallbackLambda(private val kind: Int) : () -> Unit, Serializable {
    override fun invoke() {
    }
}
