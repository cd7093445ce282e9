/*
 * Shows a dark-contrast settings screen with three switches for the broadcast passed to create:
 * voice focus in a microphone section, and background blur and camera mirroring in a camera
 * section. Each switch starts from the broadcast's current flag. Each toggle writes the new value
 * straight onto the LiveBroadcast read from the arguments, with no save step.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment

@LocalContrastMode(AppContrastMode.DARK)
class LiveBroadcastSettingsFragment : BaseSettingsFragment<SettingsChatFragment>() {
    companion object {
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast): LiveBroadcastSettingsFragment {
            val fragment = LiveBroadcastSettingsFragment()
            // Reuses any existing arguments and stores the broadcast under the key liveBroadcast
            // reads back.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("live_broadcast", liveBroadcast)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The key must match the one create uses. Without it the non-null cast fails on first access.
     */
    val liveBroadcast by lazy { requireArguments().get("live_broadcast") as LiveBroadcast }

    override fun onSetupComponents() {
        // The base setup runs first; the sections and switches below then appear in the order they
        // are added.
        super.onSetupComponents()

        setTitle(R.string.live_broadcast_settings_title)

        addSection(R.string.live_broadcast_microphone_settings)
        // Sits under the microphone section because it is added right after that section header.
        addLabeledSwitch(
            MNString.fromStringRes(R.string.live_broadcast_voice_focus_toggle_label).get(this),
            "",
            liveBroadcast.isVoiceFocusEnabled,
            { _, isOn -> liveBroadcast.isVoiceFocusEnabled = isOn }
        )

        addSection(R.string.live_broadcast_camera_settings)
        addLabeledSwitch(
            MNString.fromStringRes(R.string.live_broadcast_background_blur_toggle_label).get(this),
            "",
            liveBroadcast.isBackgroundBlurEnabled,
            { _, isOn -> liveBroadcast.isBackgroundBlurEnabled = isOn }
        )
        addLabeledSwitch(
            MNString.fromStringRes(R.string.live_broadcast_camera_mirror_toggle_label).get(this),
            "",
            liveBroadcast.isCameraMirrored,
            { _, isOn -> liveBroadcast.isCameraMirrored = isOn }
        )
    }
}
