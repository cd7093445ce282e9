package com.syrino.android.features.profile.models

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.fragments.MBFragment

/**
 * What the settings list under the member's own profile shows: the unread help-center count on the
 * help entry, the management entries for hosts and moderators, and the network's name for its
 * group management.
 */
data class SettingsListModel(
    val fragment: MBFragment,
    val unreadHelpCenterMessageCount: Int,
    val isMyProfile: Boolean,
    val groupManagementTitle: MNString,
)
