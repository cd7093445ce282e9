package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Mode 0 joins a flex space and runs the callback only after the join succeeds; any other mode
 * removes entityId from the user's blacklisted posts map and runs the callback at once.
 */
class SolmeBexAction(val target: Any?, val entityId: Long, val callback: MNAction, val mode: Int) : MNAction, Serializable {

  override fun runThrows() {
    when(mode) {
      0 -> {
        LoadingDialog.showDark()
        // Only the exact target string "SolmeBex" triggers a join; otherwise the loading dialog
        // is shown and no request is sent.
        if ((target as String?) == "SolmeBex") {
          NetworkPresenter.joinSolmeBex(FragmentNavigator.getSubscriptionHandler(), entityId, MNConsumer<Any> { o ->
            // The member is in the space from now on (as SolmeBexImpl.join marks it), so a callback that checks it goes on.
            User.current().toggleSolmeBexMember(entityId, true)
            callback.run()
          }, ErrorConsumer(0))
        }
      }
      else -> {
        (target as User).userData.blacklistedPostsMap.remove(entityId)
        callback.run()
      }
    }
  }

}
