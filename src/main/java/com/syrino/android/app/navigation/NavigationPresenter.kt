package com.syrino.android.app.navigation

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog

/** Opening screens from lists of links and purchases. */
object NavigationPresenter {
    /** Opens the link: in the app when it knows the page, else in the browser. */
    @JvmStatic
    fun navigate(url: String?) = UrlUtil.handleUrl(url)

    /** Loads the purchased plan and opens its settings page; a failed load shows the error. */
    @JvmStatic
    fun openPurchasedBundle(bundle: PurchasedBundleTinyData) {
        LoadingDialog.showDark()
        NetworkPresenter.getPurchasedBundle(
            FragmentNavigator.getSubscriptionHandler(),
            bundle.id,
            MNConsumer { data ->
                LoadingDialog.close()
                FragmentNavigator.showFragment(SettingsPlanFragment.create(data))
            },
            MNConsumer { error ->
                LoadingDialog.close()
                ToastUtil.showError(error)
            }
        )
    }
}
