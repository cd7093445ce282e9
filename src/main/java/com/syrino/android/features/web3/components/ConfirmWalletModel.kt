package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.components.styles.BaseConfirmWalletStyle
import com.syrino.android.features.web3.components.styles.ExternalOnboardingConfirmWalletStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The confirmation of a token-gated plan: the bundle and plan, the wallet that must hold the
 * tokens, and what the confirm / "see more" / "other buying options" buttons do.
 */
class ConfirmWalletModel : BaseComponentModel<ConfirmWalletModel>() {
    var bundle: BundleData = BundleData()
    var plan: PlanData = PlanData()
    var wallet: Wallet = Wallet()
    var style: BaseConfirmWalletStyle = ExternalOnboardingConfirmWalletStyle()

    var shouldShowConfirm: Boolean = true
    var shouldShowSeeOtherBuyingOptions: Boolean = false
    var shouldShowSignedInAs: Boolean = false

    /** Gets the action that ends the confirm button's busy state once the confirmation is handled. */
    var onConfirmClickHandler: MNConsumer<MNAction>? = null
    var onSeeMoreClickHandler: MNAction? = null
    var onSeeOtherBuyingOptionsClickHandler: MNAction? = null

    fun signalConfirm(onDone: MNAction = MNAction { }) {
        onConfirmClickHandler?.accept(onDone)
    }

    /**
     * The purchase with the wallet failed: the model is no longer busy, the error is shown and the
     * confirm button's busy state ends ([onComplete]).
     */
    fun onBuyError(error: CommandError, onComplete: MNAction, fragment: MBFragment) {
        markIdle()
        DialogUtil.showError(error)
        onComplete.run()
    }

    fun signalSeeMore() {
        onSeeMoreClickHandler?.run()
    }

    fun signalSeeOtherBuyingOptions() {
        onSeeOtherBuyingOptionsClickHandler?.run()
    }
}
