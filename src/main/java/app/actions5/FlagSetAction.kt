/*
 * Runs as an MNAction that sets the shared Ref.BooleanRef to true; both branches of actionIndex do
 * the same, so whoever holds that reference sees that the action ran.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import java.io.Serializable
import kotlin.jvm.internal.Ref

class FlagSetAction (
    val flag: Ref.BooleanRef,
    val actionIndex: Int
    ) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        when (actionIndex) {
            0 -> {
                flag.element = true
            }

            else -> {
                User.Companion
                flag.element = true
            }
        }
    }
}
