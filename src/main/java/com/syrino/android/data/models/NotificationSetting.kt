package com.syrino.android.data.models

/**
 * A notification switch of the settings screen; [flag] is whether it is on.
 */
class NotificationSetting(
    val id: String,
    val label: String,
    val description: String,
    val flag: Boolean,
)
