/*
 * Handles the result of an asynchronous action according to a fixed integer kind. Depending on the
 * kind, it opens a URL, shows an error as a toast or dialog, opens the locked-content screen, logs
 * a follow failure, or ignores the result. The only state is the kind, and the class implements
 * Serializable.
 */
package app.feed.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

// kind selects which result callback this instance stands for
class ActionResultConsumer(private val kind: Int) :
    MNConsumer<Any?>, Serializable {
    /**
     * Kind picks the handler and the expected payload type: a String for 0, a SolmeBex for 13, a
     * CommandError for the error kinds.
     */
    override fun acceptThrows(value: Any?) {
        // A kind not listed below, including a negative one, falls to the else branch. A payload
        // of the wrong type makes the cast in the chosen branch fail with an exception.
        when (kind) {
            0 -> UrlUtil.handleUrl(value as String)
            // These kinds accept any value, including null, and do nothing.
            1, 2, 3, 5, 6, 7, 8, 9, 12, 15, 19, 28 -> {
                // result is ignored
            }
            // Kinds 4 and 10 show the error without closing the loading dialog, unlike the grouped
            // error kinds below.
            4 -> ToastUtil.showError(value as CommandError)
            10 -> DialogUtil.showError(value as CommandError)
            // The loading dialog is closed first. Then the locked-content fragment is built from
            // the SolmeBex payload.
            13 -> {
                LoadingDialog.close()
                FragmentNavigator.showFragment(LockedContentFragment.newInstance(value as SolmeBex))
            }
            // These kinds close the loading dialog and then report the error in a dialog.
            11, 14, 16, 17, 21, 22, 26, 27 -> {
                val error = value as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            // These kinds close the loading dialog and then report the error as a toast.
            18, 20, 24, 25 -> {
                val error = value as CommandError
                LoadingDialog.close()
                ToastUtil.showError(error)
            }
            // Kind 23 logs a follow failure. Every unlisted kind logs an unfollow failure, with no
            // dialog or toast.
            23 -> Timber.w("Could not follow user: ${(value as CommandError).message}")
            else -> Timber.w("Could not unfollow user: ${(value as CommandError).message}")
        }
    }
}
