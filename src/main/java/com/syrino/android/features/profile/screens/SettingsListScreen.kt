package com.syrino.android.features.profile.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.profile.models.SettingsListModel
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The list under the member's own game center: their posts, the settings, the help center (with
 * its unread messages) and, for hosts and moderators, the network's group management pages.
 */
@Composable
fun SettingsListScreen(model: SettingsListModel) {
    val support = remember(model.fragment) { IntercomUtil.getSupportActionAndTitle(model.fragment) }
    Column(modifier = Modifier.fillMaxWidth()) {
        settingsRow(MNString.fromStringRes(R.string.posts)) { MemberFeedFragment.create().show() }
        settingsRow(MNString.fromStringRes(R.string.settings)) { SettingsRootFragment().show() }
        settingsRow(support.title, model.unreadHelpCenterMessageCount) { support.action.run() }
        if (model.isMyProfile) {
            settingsRow(model.groupManagementTitle) { WebUiNavigator.inNetwork().settings().show() }
        }
    }
}

/** One row of the list: its label and, when above zero, a count; a tap opens what it names. */
@Composable
fun settingsRow(label: MNString, value: Int = 0, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing150),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextComponent(model = TextModel(text = label), style = MNTheme.typography.body, modifier = Modifier.weight(1f))
        if (value > 0) {
            TextComponent(model = TextModel(text = MNString.fromString(value.toString())), style = MNTheme.typography.body)
        }
    }
}
