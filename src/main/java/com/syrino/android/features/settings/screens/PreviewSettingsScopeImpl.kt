package com.syrino.android.features.settings.screens

/**
 * The settings scope of the settings screens' previews; there is no navigation back stack in a
 * preview.
 */
class PreviewSettingsScopeImpl : BaseSettingsScopeImpl() {
    override fun hasBackstack(): Boolean = false
}
