/*
 * Chat settings screen with one switch for private chat. onResume closes the screen whenever
 * either of two feature flags is off. Setup subscribes to private-chat toggle events so the switch
 * follows changes made elsewhere. Tapping the switch writes the new value to the user and commits
 * it. The switchModel field links the event callback to the switch built later in setup.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel

class SettingsChatFragment : BaseSettingsFragment<SettingsChatFragment>() {

    // The private chat switch, kept to show changes made elsewhere.
    private var switchModel: SettingsSwitchModel? = null

    /* Lifecycle */

    override fun onResume() {
        super.onResume()
        // Both flags must be on. The check runs on every resume, so if either flag is turned off
        // while the screen is hidden, it closes when it returns.
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) ||
            !Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)) {
            FragmentNavigator.handleBackPressed()
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The subscription is made before the switch exists. An event that arrives earlier finds
        // switchModel null, and the safe calls skip it.
        TogglePrivateChatHandler().subscribeToEvent(this) {
            // Reads the value from the user rather than from the event, then marks the model dirty
            // so it redraws.
            switchModel?.setToggled(User.current().isPrivateChatEnabled)?.markDirty()
        }

        setTitle(R.string.settings_main_chat_section)

        // also stores the model in the field before the setters run, so the event callback can
        // reach it.
        addBodyComponent(SettingsSwitchComponent(
            SettingsSwitchModel().also { switchModel = it }
                .setTitle(R.string.settings_chat_show_toggle)
                .setDescription(R.string.settings_chat_show_toggle_description)
                .setToggled(User.current().isPrivateChatEnabled)
                .setShowDivider(false)
                .setOnClickHandler {
                    // Writes straight to the user on each toggle, and sends it.
                    User.current().isPrivateChatEnabled = it.isToggled
                    // Committing with the fragment as owner shows an error dialog if the save
                    // fails; the switch itself is not reset here.
                    User.current().commitChanges(this@SettingsChatFragment, showErrorDialog = true)
                }
        ))

        // Sent once per setup, after the switch has been added.
        LegacyAnalytics.sendGAScreen("Chat")
    }
}
