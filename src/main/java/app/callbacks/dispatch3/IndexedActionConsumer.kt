package app.callbacks.dispatch3

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

/**
 * Item click of the member avatar bar of an info screen (kind 22): the tapped member's profile
 * opens. The first value is the bar's model, the second the tapped avatar.
 */
class IndexedActionConsumer(
    val target: Any?,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(t1: Any?, t2: Any?) {
        val person = (t2 as Avatar?)?.person ?: return
        sendNavigationCommand(NavigateToProfile(person.id))
    }
}
