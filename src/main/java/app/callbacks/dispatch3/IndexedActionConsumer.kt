package app.callbacks.dispatch3

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.json.MemberData
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

/**
 * Item click of the member avatar bar of an info screen (kind 22): the tapped member's profile
 * opens. The first value is the avatar's position in the bar, the second its member.
 */
class IndexedActionConsumer(
    val target: Any?,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(t1: Any?, t2: Any?) {
        val member = t2 as MemberData? ?: return
        sendNavigationCommand(NavigateToProfile(member.id))
    }
}
