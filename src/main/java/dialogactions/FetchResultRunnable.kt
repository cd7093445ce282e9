package dialogactions

import app.actions5.ErrorConsumer
import app.actions5.MemberAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The member quick-menu choices of DialogUtil, about [person] in the context [id]/[name] (e.g. a
 * post, comment or space): kind 0 reports the member (the same request as ActionTask 3; its
 * answer, MemberAction 0, offers to block), kinds 1-4 (update access, badges, member fields, export CSV) open the
 * network's member settings page, kind 5 ("remain" in the remove confirmation) goes back to the
 * member settings dialog.
 */
class FetchResultRunnable(
    val person: Person,
    val id: Long?,
    val name: String?,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                LoadingDialog.showDark()
                NetworkPresenter.reportMember(
                    FragmentNavigator.subscriptionHandler, person.id, "report", id, name,
                    MemberAction(person, 0), ErrorConsumer(1)
                )
            }
            5 -> DialogUtil.showMemberSettingsDialog(person, id, name ?: "")
            else -> WebUiNavigator.inNetwork().memberSettings().show()
        }
    }
}
