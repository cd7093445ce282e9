/*
 * Holds the state for the location-sharing step: the message text, the two action buttons and a
 * footer whose back and next controls are switched off. The message wording is picked once, at
 * construction, from the strategy in force: CREATE_NETWORK gets the create text, every other
 * strategy the join text. Both buttons lead into checkLocationPermission. That method marks the
 * footer busy, hands the LOCATION request to DevicePermissionHandler and calls goForward from its
 * callback.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkSecondaryOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import app.compose.theme.createTextModel

class ExternalShareLocationFragmentModel(handler : SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override var headerModel : ExternalOnboardingHeaderModel? = null

    override val screen = ExternalOnboardingScreen.SHARE_LOCATION

    // Text style resource
    val messageViewModel = createTextModel(2131952270).apply {
        color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)

        text = MNString.fromStringRes(when (primeStrategyType)
        {
            ExternalOnboardingStrategy.CREATE_NETWORK -> R.string.enable_location_sharing_message_create
            else                                      -> R.string.enable_location_sharing_message_join
        })
    }

    val okayViewModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.external_location_button_okay)).apply {
        componentStyle = FillButtonStyle()
    }

    val maybeLaterViewModel = createSecondaryActionButtonModel(MNString.fromStringRes(R.string.external_maybe_later)).apply {
        componentStyle = OnDarkSecondaryOutlineButtonStyle()
        setOnClickHandler { checkLocationPermission(handler) }
    }

    /**
     * Recomputed on every read: each access takes the base footer, if any, and forces back and
     * next to disabled and hidden. A null base footer makes this null too.
     */
    override val footerModel : ExternalOnboardingFooterModel?
        get() = super.footerModel
            ?.apply {
                isBackButtonEnabled = false
                isBackButtonVisible = false
                isNextButtonEnabled = false
                isNextButtonVisible = false
            }

    /**
     * Uses footerModel to show progress. If it is null, no permission is requested and a generic
     * error dialog shows instead. The busy mark is cleared only inside the permission callback,
     * just before goForward.
     */
    fun checkLocationPermission(handler : SubscriptionHandler)
    {
        footerModel
            ?.apply {
                markNextButtonBusy()
                DevicePermissionHandler.handlePermission({
                    markNextButtonNotBusy()
                    this@ExternalShareLocationFragmentModel.goForward()
                }, DevicePermissionHandler.Permission.LOCATION)
            } ?: DialogUtil.showError(R.string.general_error_message)
    }
}
