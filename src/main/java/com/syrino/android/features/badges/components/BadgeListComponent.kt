/*
 * Draws a lazily built vertical list of badges from a BadgeListModel. The column asks the model
 * for its count and builds rows only for the indexes it composes. Each row shows the badge's
 * avatar, a gap and its name, with sizes taken from BadgeListStyle. A tap goes back to the caller
 * through onClick with that row's BadgeListItemModel.
 */
package com.syrino.android.features.badges.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.badges.components.models.BadgeListModel
import com.syrino.android.features.badges.components.styles.BadgeListStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.text.TextComponent

/** A list of badges, one row each (avatar and name); a tap on a row gives its badge to [onClick]. */
@Composable
fun BadgeListComponent(
    model: BadgeListModel,
    modifier: Modifier = Modifier,
    style: BadgeListStyle = BadgeListStyle(),
    onClick: (BadgeListItemModel) -> Unit = {},
)
{
    LazyColumn(modifier = modifier) {
        // The count and the items both come from the same list, so every index from 0 until count
        // is valid.
        items(model.pageableModel.count) { index ->
            BadgeListItemRow(model.getItem(index), style, onClick)
        }
    }
}

/** One badge row: avatar, then name. */
@Composable
fun BadgeListItemRow(
    item: BadgeListItemModel,
    style: BadgeListStyle,
    onClick: (BadgeListItemModel) -> Unit,
)
{
    // clickable comes before padding, so the whole full-width row, padding included, takes the
    // tap.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(item) }
            .padding(horizontal = style.horizontalPadding, vertical = style.verticalPadding),
    ) {
        SingleAvatarComponent(model = item.avatarModel, style = style.avatarStyle)
        // The gap comes from the style, 12 dp by default.
        Spacer(Modifier.width(style.avatarTextGap))
        TextComponent(model = item.textModel)
    }
}
