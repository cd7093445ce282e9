/*
 * Draws one selectable drawer row for a SolmeBexItemState: an avatar, the name, an optional
 * activity indicator and an optional star icon, with an optional coachmark drawn at the row's
 * trailing end. Every value and callback is read from itemState, and nothing is remembered here.
 * Selecting calls onButtonClick and deselecting calls onPostfixIconClick. It is an extension on
 * AnimatedVisibilityScope, so it can only be called from inside an animated-visibility content
 * block.
 */
package app.lazyinit

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.component.button.SelectableButtonRowComponent
import com.syrino.android.app.component.indicators.CoachmarkIndicator
import com.syrino.android.app.component.indicators.LiveActivityIndicator
import com.syrino.android.app.component.indicators.NumberActivityIndicator
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.SMALL_ICON_SIZE
import com.syrino.android.features.drawer.components.getTextColorAndWeight
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageModel

@Composable
fun AnimatedVisibilityScope.SolmeBexItemContent(
    modifier: Modifier,
    itemState: SolmeBexItemState
) {
    // A Box stacks its children, so the coachmark Row, when shown, is drawn over the button row
    // rather than beside it. CenterStart keeps the button row vertically centred at the start
    // edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .semantics { collectionTestTag(UiTestTag.POSTFIX_BUTTON) },
        contentAlignment = Alignment.CenterStart
    ) {
        // This is true for any non-null state, including Generic. Text styling therefore treats a
        // Generic indicator as present even though the when below draws nothing for it.
        val hasActivityIndicator = itemState.activityIndicatorState != null
        val showCoachmark = itemState.showCoachmark

        // onSelect and onDeselect forward to two different itemState handlers, so a deselect is
        // reported as a postfix icon click rather than as a second button click. The selected flag
        // is taken directly from itemState.isSelected.
        SelectableButtonRowComponent(
            onSelect = { itemState.onButtonClick() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = DRAWER_CONTENT_START_PADDING)
                .semantics { collectionTestTag(itemState, UiAction.VIEW_SPACE_POSTS) },
            onDeselect = {
                itemState.onPostfixIconClick.invoke()
            },
            selected = itemState.isSelected,
            content = {
                IconContainer {
                    // The avatar image comes from itemState.avatarUrl and is drawn at the NANO
                    // avatar size inside the shared icon container.
                    SingleAvatarComponent(
                        SingleAvatarModel(ImageModel.simpleAvatarImageModel(itemState.avatarUrl)),
                        SpaceAvatarStyle(AvatarSize.NANO)
                    )
                }
                val (fontColor, fontWeight) = getTextColorAndWeight(itemState.isSelected, hasActivityIndicator)
                DrawerText(
                    text = itemState.name,
                    modifier = Modifier.weight(1f),
                    textColor = fontColor,
                    weights = fontWeight
                )

                when (val tempActivityIndicatorModel = itemState.activityIndicatorState) {
                    is ActivityIndicatorState.Count -> NumberActivityIndicator(tempActivityIndicatorModel.amount, modifier = Modifier.padding(end = 8.dp))
                    is ActivityIndicatorState.Live -> LiveActivityIndicator(modifier = Modifier.padding(end = 8.dp))
                    is ActivityIndicatorState.Generic, null -> {}
                }

                if (itemState.promotedIndicatorState != null) {
                    // The star has an empty content description and no click handler, so it is
                    // purely visual. Its 16 dp end padding follows the indicator's 8 dp, so with
                    // both shown there is 8 dp between indicator and star and 16 dp after the
                    // star.
                    IconComponent(
                        IconModel(
                            iconRes = R.drawable.ic_star_minimal,
                            color = itemState.promotedIndicatorState.indicatorColor.get(),
                            contentDescription = MNString.EMPTY,
                            onClick = null,
                        ),
                        Modifier
                            .padding(end = 16.dp)
                            .size(SMALL_ICON_SIZE),
                    )
                }
            }
        )

        // This Row is emitted after the button row, so it is drawn on top of it in the Box.
        // Arrangement.End with 32 dp end padding places the coachmark near the trailing edge,
        // vertically centred.
        if (showCoachmark) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CoachmarkIndicator(modifier = Modifier.padding(end = 32.dp))
            }
        }
    }
}
