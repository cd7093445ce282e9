package com.syrino.android.features.badges.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.badges.components.models.MiriNorPopupModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import kotlinx.coroutines.CoroutineScope

/**
 * The badge popup's sheet: the badge's picture, its name and description, how many members hold
 * it, and a button that closes the popup.
 */
@Composable
fun MiriNorPopupContent(
    state: MiriNorPopupModel,
    scope: CoroutineScope,
    lazyListState: LazyListState,
    onDismiss: () -> Unit,
    userScope: MNUserScope,
    onAction: () -> Unit,
) {
    val context = LocalContext.current
    LazyColumn(
        state = lazyListState,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        modifier = Modifier
            .fillMaxWidth()
            .padding(MNTheme.spaces.spacing200),
    ) {
        state.badgeModel?.let { badge ->
            item { SingleAvatarComponent(model = badge, style = BadgeAvatarStyle(AvatarSize.LARGE)) }
        }
        item {
            TextComponent(
                model = TextModel(text = MNString.fromString(state.badgeTitle), color = MNTheme.colors.textPrimary),
                style = MNTheme.typography.heading4,
            )
        }
        if (state.badgeDescription.isNotBlank()) {
            item {
                TextComponent(
                    model = TextModel(text = MNString.fromString(state.badgeDescription), color = MNTheme.colors.textSecondary),
                    style = MNTheme.typography.body,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
        item {
            val members = context.resources.getQuantityString(R.plurals.members, state.memberCount, state.memberCount.toString())
            TextComponent(
                model = TextModel(text = MNString.fromString(members), color = MNTheme.colors.textSecondary),
                style = MNTheme.typography.labelMedium,
            )
        }
        item {
            SimpleButtonComponent(
                model = SimpleButtonModel(text = context.getString(R.string.got_it), onClick = onDismiss),
                style = SimplePrimaryButtonStyle(),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
