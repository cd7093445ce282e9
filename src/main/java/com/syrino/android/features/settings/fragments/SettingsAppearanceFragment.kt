/*
 * Appearance settings screen holding one switch for GIF autoplay, followed by a small spacer. The
 * switch starts from the member's current setting, and every tap goes through the shared consumer
 * dispatcher. The body is built only in onSetupComponents, after the base settings setup.
 */
package com.syrino.android.features.settings.fragments

import app.settings.plan.ConsumerDispatcher
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel

class SettingsAppearanceFragment : BaseSettingsFragment<SettingsAppearanceFragment>() {

    private val userInfoCheckbox = CheckBoxComponent(CheckBoxModel())
    private val bottomNavCheckbox = CheckBoxComponent(CheckBoxModel())
    private val postCreateCheckbox = CheckBoxComponent(CheckBoxModel())
    /* Lifecycle */

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.space_feed_settings_appearance)

        // The switch reflects the stored value only when the screen is built; later changes
        // elsewhere are not pushed into it.
        addBodyComponent(SettingsSwitchComponent(
            SettingsSwitchModel()
                .setTitle(R.string.enable_gifs)
                .setToggled(User.current().isGifAutoplayEnabled)
                .setShowDivider(false)
                // Each toggle is applied to the member and saved (ConsumerDispatcher 0, its failure step 1).
                .setOnClickHandler { ConsumerDispatcher(null, 0).accept(it) }
        ))

        addSmallSpacer()
    }
}
