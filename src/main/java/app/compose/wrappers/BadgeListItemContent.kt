package app.compose.wrappers

import androidx.compose.runtime.Composable
import com.syrino.android.features.badges.components.BadgeListItemRow
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.badges.components.models.BadgeListModel
import com.syrino.android.features.badges.components.styles.BadgeListStyle
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle

/** The badge row at [index] of [model], drawn with [style] and the list's [avatarStyle]; a tap gives the badge to [onClick]. */
@Suppress("FunctionName", "UNCHECKED_CAST")
@Composable
fun BadgeListItemContent(
    model: BadgeListModel,
    index: Int,
    style: BadgeListStyle,
    onClick: Function1<*, *>,
    avatarStyle: BadgeAvatarStyle,
) {
    BadgeListItemRow(model.getItem(index), style.copy(avatarStyle = avatarStyle), onClick as (BadgeListItemModel) -> Unit)
}
