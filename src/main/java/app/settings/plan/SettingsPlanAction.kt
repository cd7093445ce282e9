/*
 * Runs a bundle buy or cancel in two steps chosen by kind. Kind 0 passes a kind 1 copy to
 * PaymentController as its callback. Any other kind casts the fragment to SettingsPlanFragment,
 * rebuilds its components, closes the loading dialog and shows a success toast.
 */
package app.settings.plan

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class SettingsPlanAction(val fragment: MBFragment, val kind: Int) : MNAction, Serializable {
	override fun runThrows() {
		when (kind) {
			0 -> {
				PaymentController.onBundleBuyOrCancel(SettingsPlanAction(fragment, 1))
			}
			else -> {
				(fragment as SettingsPlanFragment).onSetupComponents()
				LoadingDialog.close()
				ToastUtil.showDefault(R.string.bundles_purchase_success)
			}
		}
	}
}
