/*
 * Builds the leave-network screen, which is offered only when the current user may leave.
 * onSetupComponents picks one of four explanations from the user's subscription and purchase
 * state. It adds an Apple warning and an extra checkbox only for active Apple subscriptions, then
 * a confirmation checkbox and the leave button. The checkboxes call LeaveClickHandler with 1 and
 * the button with 0, and the button starts disabled.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.text.TextComponent
import app.settings.plan.LeaveClickHandler

internal class SettingsLeaveFragment: BaseSettingsFragment<SettingsLeaveFragment>() {
    companion object {
        @JvmStatic
        fun create() = when (User.current().shouldBeAllowedNetworkLeave) {
            true -> SettingsLeaveFragment()
            else -> null
        }

        /**
         * Shared by every explanation branch, so all four texts get the same style and bottom
         * margin.
         */
        private fun styleDescriptionText(component: TextComponent) {
            component.withBottomMarginRes(R.dimen.small_margin)
            component.model.apply {
                styleResourceId = R.style.Small_Secondary_HighEm
                color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
            }
        }
    }

    /**
     * Built with the fragment in every case, but added to the screen only on the Apple
     * subscription branch.
     */
    private val appleSubscriptionCheckBox = CheckBoxComponent(createCheckBox(R.string.apple_iap_confirm))
            .withDefaultHorizontalMargins()
            .withBottomMarginRes(R.dimen.small_margin)
    private val confirmCheckBox = CheckBoxComponent(createCheckBox(R.string.settings_confirm_leave_network))
            .withDefaultHorizontalMargins()
    /**
     * Public and created disabled by markEnabled(false); its click handler holds this fragment
     * with argument 0.
     */
    val leaveButton = ButtonComponent(ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.settings_leave_network)
        setComponentStyle(FillButtonStyle())
        // Takes the current network's theme, read when the fragment is constructed.
        setThemeContext(Network.current().theme)
        markEnabled(false)
        onClickHandler = LeaveClickHandler(this@SettingsLeaveFragment, 0)
    }).withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.small_margin)
            .withBottomMarginRes(R.dimen.small_margin)

    private fun createCheckBox(resId: Int): CheckBoxModel {
        val model = CheckBoxModel()
        model.setTextAsHtml(MNString.fromStringRes(resId), true)
        model.onClickHandler = LeaveClickHandler(this, 1)
        model.style = CheckBoxModel.Style.CHECK
        model.colorStyle = CheckBoxModel.ColorStyle.NETWORK
        model.textColorStyle = ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
        return model
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_submenu_title_leave_network)

        addText(R.string.settings_leave_network_step_one_title)
                .withTopMarginRes(R.dimen.main_margin)
                .withBottomMarginRes(R.dimen.small_margin)
                .model
                .apply {
                    styleResourceId = R.style.Headline6_Primary
                    color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                }

        // For example, an ongoing subscription that is not Apple gives only the web explanation;
        // no subscription but past purchases gives the no-sub text; neither gives the free text.
        if (User.current().hasOngoingSubscription) {
            if (User.current().hasActiveAppleSubscription) {
                styleDescriptionText(addText(R.string.settings_leave_network_explanation_with_sub))

                addWarningBox(true, R.string.apple_iap_warning)
                        .withBottomMarginRes(R.dimen.small_margin)

                addBodyComponent(appleSubscriptionCheckBox)
            } else {
                styleDescriptionText(addText(R.string.settings_leave_network_web_explanation_with_sub))
            }

        } else {
            if (User.current().hasPurchases()) {
                styleDescriptionText(addText(R.string.settings_leave_network_explanation_no_sub))
            } else {
                styleDescriptionText(addText(R.string.settings_leave_network_explanation_free))
            }
        }

        // Added after every branch, so the confirmation checkbox and the leave button always
        // appear below the explanation.
        addBodyComponent(confirmCheckBox)
        addBodyComponent(leaveButton)
    }
}
