package com.syrino.android.features.settings.screens

/**
 * The settings scope the settings screens are composed in; it uses the shared building blocks as
 * they are.
 */
class SettingsScopeImpl : BaseSettingsScopeImpl()
