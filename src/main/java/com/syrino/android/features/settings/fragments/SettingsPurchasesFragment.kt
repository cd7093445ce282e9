/*
 * Builds the purchases settings popup. It sets the title, shows a dark spinner and requests the
 * payments summary, and any error opens an error dialog. Each call to addPurchasedBundleButton
 * adds one navigation button for a purchased bundle that opens it when tapped. The screen-view
 * analytics model is fixed for this screen.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.NavigationPresenter
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.utils.DialogUtil

class SettingsPurchasesFragment : BaseSettingsFragment<SettingsPurchasesFragment>() {

    /**
     * Built once per fragment and returned by the override below.
     */
    private val analyticsEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel(ViewScreenEvent.BILLING_YOUR_PURCHASES_LAYOUT, ObjectType.POPUP)

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() = analyticsEventModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_purchases_title)
        // The spinner stays in the body until the summary arrives; the summary's sections then
        // replace it (ConsumerDispatcher case 6).
        addBodyComponent(PlaceholderComponent.darkSpinnerPlaceholder())
        NetworkPresenter.getPaymentsSummary(this, app.settings.plan.ConsumerDispatcher(this, 6), { error -> DialogUtil.showError(error) })
    }


    fun addPurchasedBundleButton(data: PurchasedBundleTinyData, clickAnalyticsEventModel: ClickAnalyticsEventModel?) {
        // Copied into a new mutable list so the network avatar can be inserted without changing
        // data.avatarUrls.
        val avatarUrls = data.avatarUrls.toMutableList()
        // External purchases show the network avatar first
        if (data.external) {
            avatarUrls.add(0, Network.current().lightAvatarUrl)
        }
        // The badge is only added when the bundle is past due.
        val pastDueModel = if (data.isPastDue) BadgeModel.createSettingsPastDueBadge() else null

        val button = addButton(MNString.fromString(data.name), avatarUrls, pastDueModel) {
            NavigationPresenter.openPurchasedBundle(data)
        }
        // The cast expects addButton to create its component with a NavigationButtonModel.
        val navigationButtonModel = button.model as NavigationButtonModel
        navigationButtonModel.setClickAnalyticsEventModel(clickAnalyticsEventModel)
        navigationButtonModel.titleMaxLines = 2
        // Flags the model as changed after the analytics model and two-line title limit are set on
        // it.
        button.model.markDirty()
    }

    companion object
}
