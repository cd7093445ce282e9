/*
 * Builds the notification settings screen: a caution box for blacklisted users, email and push
 * delivery switches with an email frequency choice, an optional list of per-type switches, and an
 * optional space digest section loaded through NetworkPresenter. Three containers are kept in
 * nullable fields so that updateSectionVisibility can show or hide them from the user's delivery
 * settings. When a switch changes a setting, refreshSettings reapplies that visibility and commits
 * the user's changes. Settings are read from User.current() each time they are needed.
 */
package com.syrino.android.features.settings.fragments

import callbacks.ActionTitleConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.ContainerComponent
import app.actions2.PostFlowAction as CommitSuccessHandler
import app.actions.CallbackDispatcher
import app.settings.plan.ConsumerDispatcher
import app.settings.plan.SettingsActionConsumer
import app.settings.plan.SwitchToggleHandler
import timber.log.Timber
import app.actions.CallbackDispatcher as NotificationSettingToggle

internal class SettingsNotificationsFragment: BaseSettingsFragment<SettingsNotificationsFragment>() {
    /**
     * Null until onSetupComponents assigns them; the safe calls in updateSectionVisibility skip
     * any container not yet built.
     */
    var emailFrequencyContainer: ContainerComponent? = null
    var pushSecondaryContainer: ContainerComponent? = null
    var noChannelWarningContainer: ContainerComponent? = null

    companion object {
        @JvmStatic
        fun create() = SettingsNotificationsFragment()

        /**
         * Commits the current user's changes with the main activity; the boolean is passed on to
         * CommitSuccessHandler, and SettingsActionConsumer(19) is the third argument.
         */
        private fun saveNotificationChannels(shouldCommitToast: Boolean) {
            User.current().commitChanges(
                    MBApplication.mainActivity,
                    CommitSuccessHandler(shouldCommitToast, 1),
                    SettingsActionConsumer(19)
            )
        }
    }

    private fun updateSectionVisibility() {
        // The warning is hidden while any delivery channel is on; the secondary box shows only for push without email
        noChannelWarningContainer?.model?.toggleGone(User.current().getNotificationDeliverySetting("email") || User.current().getNotificationDeliverySetting("push"))
        emailFrequencyContainer?.model?.toggleGone(!User.current().getNotificationDeliverySetting("email"))
        // For example, email off and push on hides the warning and the frequency choice and shows
        // the secondary box; email on hides the secondary box whatever push is; both off shows
        // only the warning.
        pushSecondaryContainer?.model?.toggleGone(User.current().getNotificationDeliverySetting("email") || !User.current().getNotificationDeliverySetting("push"))
    }

    /**
     * After a switch changed a setting: the sections follow it and the user's settings are
     * committed (with a toast when [shouldCommitToast]).
     */
    fun refreshSettings(shouldCommitToast: Boolean) {
        // Visibility is updated first, then the commit is started.
        updateSectionVisibility()
        saveNotificationChannels(shouldCommitToast)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.notifications_header)
        addSmallSpacer()

        // Any one of the three blacklist flags shows the caution box; its button runs the support
        // action obtained from IntercomUtil.
        if (User.current().isBlacklisted || User.current().isGloballyBlacklisted  || User.current().isNetworkBlacklisted) {
            val supportActionAndTitle = IntercomUtil.getSupportActionAndTitle(this)
            addCautionBoxWithButton(resolveString(R.string.member_retain_notifications), supportActionAndTitle.title.get(this))
                    .apply { model.setOnClickHandler(ActionTitleConsumer(6, supportActionAndTitle)) }
                    .withTopMarginRes(R.dimen.medium_margin)
                    .withBottomMarginRes(R.dimen.default_margin)
        }

        Timber.d("Adding Notification Methods Section...")
        addSection(R.string.notification_header,
                R.string.notification_header_description,
                false)

        //region Email Notifications
        addSwitchBox(
                R.drawable.global_settings,
                R.string.email_notifications_global,
                R.string.email_notifications_global_description,
                User.current().getNotificationDeliverySetting("email"),
                SwitchToggleHandler(this, 0)
        )

        // The selected key comes from the email_digest setting: true selects the digest item,
        // false the real-time activity item. These keys must match the RadioGroupItem keys below.
        emailFrequencyContainer = addRadioBox(
            R.string.settings_notifications_digest_emails_header,
            when (User.current().getNotificationDeliverySetting("email_digest")) {
                true -> "email_freq:digest"
                else -> "email_freq:activity"
            },
            listOf(
                RadioGroupItem(
                    "email_freq:activity",
                    R.string.email_notifications_realtime_header,
                    R.string.email_notifications_realtime_description
                ),
                RadioGroupItem(
                    "email_freq:digest",
                    R.string.settings_notifications_digest_emails_daily,
                    R.string.settings_notifications_digest_emails_meta
                )
            ),
            SwitchToggleHandler(this, 1)
        )
                .withBottomMarginRes(R.dimen.small_margin)
        // Hides the frequency choice at once when email delivery is off; updateSectionVisibility
        // repeats this once all three containers exist.
        emailFrequencyContainer?.model?.toggleGone(!User.current().getNotificationDeliverySetting("email"))
        //endregion

        //region Mobile Notifications
        pushSecondaryContainer = addSecondaryBox(false, R.string.email_notifications_sub_description_all_activity)
                .withBottomMarginRes(R.dimen.accessory_margin)

        addSwitchBox(
                R.drawable.mobile_alerts,
                R.string.mobile_alerts_title,
                R.string.mobile_alerts_description,
                User.current().getNotificationDeliverySetting("push"),
                SwitchToggleHandler(this, 2)
        )
                .withBottomMarginRes(R.dimen.small_margin)

        // Created after the push switch, so it sits below it; the visibility update must run after
        // this assignment, or the warning would keep its initial state.
        noChannelWarningContainer = addWarningBox(false, R.string.no_notifications_selected)

        updateSectionVisibility()
        //endregion

        if (!User.current().notificationSettings.isEmpty()) {
            addSpacedDivider()

            Timber.d("Adding Notification Types Section...")
            addSection(R.string.notification_types_header,
                    R.string.notification_types_header_description)

            // One labeled switch per setting, each with its own NotificationSettingToggle that
            // holds that setting and this fragment.
            for (setting in User.current().notificationSettings) {
                addLabeledSwitch(
                        setting.label,
                        setting.description,
                        setting.flag,
                        NotificationSettingToggle(setting, this, 16)
                )
            }
        }

        // Shown only for users in at least one flex space. The header uses silo names from the
        // current network, and the entries are requested through NetworkPresenter with
        // ConsumerDispatcher(this, 4) and SettingsActionConsumer(20) as callbacks.
        if (User.current().joinedFlexSpacesCount > 0) {
            addSpacedDivider()

            Timber.d("Adding Space Notification Section...")
            addSection(resolveString(R.string.space_digest_notifications_header, Network.current().getSiloName("SolmeBex")),
                    resolveString(R.string.space_digest_notifications_description_unsubscribed, Network.current().getSiloPluralName("SolmeBex"), Network.current().getSiloName("SolmeBex")))

            NetworkPresenter.getSpacesNotificationSettings(
                    this,
                    1,
                    5,
                    ConsumerDispatcher(this, 4),
                    SettingsActionConsumer(20)
            )
        }

        LegacyAnalytics.sendGAScreen("Settings Notifications")
    }
}
