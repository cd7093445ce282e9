/*
 * Builds the account settings list, choosing each row from the current network and user at the
 * moment onSetupComponents runs. SSO networks get password rows that open the SSO profile dialog,
 * while other networks get an email editor. Optional rows follow for subscriptions,
 * authentication, wallets and Zoom, then the deactivate, leave and delete rows. A caution box
 * appears only for blacklisted members. A screen event is sent once the whole list is built.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.features.webui.WebUiNavigator

class SettingsAccountFragment : BaseSettingsFragment<SettingsAccountFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.settings_systemsection_account)

        // Chooses between the SSO password rows and the email editor; a network gets one set or
        // the other, never both.
        if (Network.current().isSSO()) {
            // An SSO account's password lives with the SSO provider: both rows open its profile page.
            addButton(MNString.fromStringRes(R.string.manage_password), onClick = {
                FragmentNavigator.showDialog(SSOProfileDialog.create(false))
            })
            addActionButton(R.string.change_password_dialog_title) { FragmentNavigator.showDialog(SSOProfileDialog.create(false)) }
        } else {
            // The dropdown starts with the member's current email. Its callback reports success at
            // once, then opens the advanced email screen with the entered value.
            addEditDropdown(R.string.change_email_label, R.string.change_email_action_hint, User.current().email) { email, onComplete ->
                onComplete.accept(true)
                AccountEmailAdvancedFragment.create(email).show()
            }
        }

        // The subscriptions row appears only when the network has bundles.
        if (Network.current().hasBundles()) {
            addButton(MNString.fromStringRes(R.string.manage_subscriptions), onClick = {
                SettingsPurchasesFragment().show()
            })
        }

        // The authentication row is added only for members whose MFA is required.
        if (User.current().isMFARequired()) {
            addButton(MNString.fromStringRes(R.string.authentication_header_title), onClick = { MFASettingsFragment().show() })
        }
        // Always added; its click handler is the shared settings consumer for this action, not a
        // lambda.
        addButton(MNString.fromStringRes(R.string.web3_fragment_wallets_select_title), onClick = app.settings.plan.SettingsActionConsumer(9))

        // A blank manageZoomUrl hides the row. When it is set, the same URL is opened in an
        // external web view themed like the network.
        if (Network.current().manageZoomUrl.isNotBlank()) {
            addButton(MNString.fromStringRes(R.string.connect_zoom), onClick = {
                WebUiNavigator.externalWithNetworkTheme(MNString.fromStringRes(R.string.connect_zoom), Network.current().manageZoomUrl).show()
            })
        }

        // Both this row and the leave row below call SettingsLeaveFragment.create(). When that
        // returns null, the safe call skips show() and the tap does nothing.
        addButton(MNString.fromStringRes(R.string.deactivate_account), onClick = { SettingsLeaveFragment.create()?.show() })

        if (User.current().shouldBeAllowedNetworkLeave) {
            addButton(MNString.fromStringRes(R.string.settings_user_leave_network_title), onClick = { SettingsLeaveFragment.create()?.show() })
        }

        addButton(MNString.fromStringRes(R.string.settings_delete_my_account), onClick = { SettingsDeleteAccountFragment.create().show() })

        // Any one of the three blacklist flags is enough to show the caution box.
        if (User.current().isBlacklisted || User.current().isGloballyBlacklisted || User.current().isNetworkBlacklisted) {
            // The support action supplies both the caption and the handler of the box's button.
            val action = IntercomUtil.getSupportActionAndTitle(this)
            addTitledCautionBoxWithButton(
                resolveString(R.string.settings_deleted_posts_your_posts_have_been_deleted),
                resolveString(R.string.settings_deleted_posts_you_were_blacklisted),
                action.title.get(this),
                { action.action.invoke() }
            )
                .withTopMarginRes(R.dimen.spacing_medium_double_major)
        }

        // Sent at the end of setup, so it fires on each rebuild of the list, not on each display.
        LegacyAnalytics.sendGAScreen("Settings Account")
    }
}
