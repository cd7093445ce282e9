/*
 * Builds the account deletion settings screen: a headline, an explanation, and, for users with an
 * active Apple subscription, a warning plus an extra confirmation checkbox, followed by a
 * confirmation checkbox and a warning-styled delete button. The checkboxes and the button all send
 * clicks to DeleteAccountClickHandler, told apart by its second argument: 0 for the checkboxes, 1
 * for the button. The button starts disabled, so its model must be changed before it can be used.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import app.settings.plan.DeleteAccountClickHandler

internal class SettingsDeleteAccountFragment : BaseSettingsFragment<SettingsDeleteAccountFragment>() {
    companion object {
        @JvmStatic
        fun create() = SettingsDeleteAccountFragment()
    }

    /**
     * Assigned only in onSetupComponents; because it is lateinit, reading it before setup runs
     * throws.
     */
    lateinit var continueButton: ButtonComponent

    /**
     * Created with the fragment even for users without an Apple subscription, but added to the
     * screen only when the subscription check in onSetupComponents passes.
     */
    private val appleSubscriptionCheckBox = CheckBoxComponent(createCheckBox(R.string.apple_iap_confirm))
            .withDefaultHorizontalMargins()
    private val confirmCheckBox = CheckBoxComponent(createCheckBox(R.string.settings_confirm_account_deletion))
            .withDefaultHorizontalMargins()

    private fun createCheckBox(resId: Int): CheckBoxModel {
        val model = CheckBoxModel()
        model.setTextAsHtml(MNString.fromStringRes(resId), true)
        model.onClickHandler = DeleteAccountClickHandler(this, 0)
        model.style = CheckBoxModel.Style.CHECK
        model.colorStyle = CheckBoxModel.ColorStyle.NETWORK
        // ifDarkLight picks one of the two text color styles according to the current theme.
        model.textColorStyle = ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
        return model
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_submenu_title_delete_account)

        addText(R.string.delete_my_account_title)
                .withTopMarginRes(R.dimen.main_margin)
                .withBottomMarginRes(R.dimen.small_margin)
                .model
                .apply {
                    styleResourceId = R.style.Headline6_Primary
                    color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                }

        addText(R.string.settings_delete_account_explanation)
                .withBottomMarginRes(R.dimen.small_margin)
                .model
                .apply {
                    styleResourceId = R.style.Small_Secondary_HighEm
                    color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                }

        if (User.current().hasActiveAppleSubscription) {
            addWarningBox(true, R.string.apple_iap_warning)
                    .withBottomMarginRes(R.dimen.small_margin)

            addBodyComponent(appleSubscriptionCheckBox)
        }

        addBodyComponent(confirmCheckBox)

        continueButton = addWarningButton(resolveString(R.string.delete_my_account), DeleteAccountClickHandler(this, 1))
                .withTopMarginRes(R.dimen.small_margin)
        // Marked disabled right after it is created, so the delete button cannot be used until its
        // model is changed.
        continueButton.model.markDisabled()
    }
}
