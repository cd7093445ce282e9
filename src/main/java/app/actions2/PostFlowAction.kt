/*
 * Runs one of several small follow-up steps chosen by mode, and each step uses the boolean flag in
 * its own way.
 */
package app.actions2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

class PostFlowAction(val flag: Boolean, val mode: Int) : MNAction, Serializable {
    override fun runThrows() {
        val value = flag
        when (mode) {
            0 -> {
                // Mode 0 uses the flag to select the key, clearing whichever stored draft post it
                // names.
                SharedPrefUtil.removeValue(SharedPrefsConfig.getDraftPostKey(value))
            }
            1 -> {
                // Mode 1 shows the saved toast only when the flag is set, but it always logs.
                if (value) {
                    ToastUtil.showDefault(R.string.toast_user_notification_settings_saved)
                }
                Timber.d("Successfully updates user notification settings.")
            }
            2 -> {
                // Mode 2 shows one of two messages depending on the flag, then navigates back.
                ToastUtil.showDefault(if (flag) 2131886720 else 2131886719)
                FragmentNavigator.handleBackPressed()
            }
            else -> {
                Timber.d("Successfully committed user changes to the server.")
                // Any other mode closes the loading dialog only when the flag is set.
                if (value) {
                    LoadingDialog.close()
                }
            }
        }
    }
}
