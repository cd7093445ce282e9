/*
 * Renders network search results inside a drilldown selection list and reports which network the
 * user taps. NetworkSearchScreen passes each regular item to NetworkRenderer. NetworkRenderer
 * casts the item's value to Network and chooses between two row layouts based on that network's
 * PRIVACY_BREAKDOWN flag. The legacy row puts a subscription status chip above the name and
 * subtitle, while the newer row drops the chip and hides a blank subtitle. Both rows share the
 * constants at the end of the file, the same padding and a trailing large avatar, and both route
 * taps to the same callback.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.screens

import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer200
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer150
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import themehelpers.primaryTextColor
import themehelpers.secondaryTextColor

/**
 * Only RegularItem entries get content from the renderer lambda, so any other
 * DrilldownRendererData variant draws nothing through this screen.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun NetworkSearchScreen(
    drilldownSelectionModel: DrilldownSelectionModel<Network>,
    onNetworkSelected: (Network) -> Unit
) {
    // Rows built by NetworkRenderer report a tapped network through onNetworkSelected.
    DrilldownSelectionComponent(
        model = drilldownSelectionModel,
        itemRenderer = { item -> if (item is DrilldownRendererData.RegularItem) NetworkRenderer(item, onNetworkSelected) },
    )
}

/**
 * Row used when PRIVACY_BREAKDOWN is off: an optional status chip, then the name, then the
 * subtitle, with the avatar on the right.
 */
@Composable
fun LegacyNetworkSearchListItem(
    name: MNString,
    subtitle: MNString,
    avatarUrl: String,
    statusLabel: MNString,
    onClick: () -> Unit
) {
    // Both text lines use heading4, and only their colors tell the name from the subtitle.
    val style = MNTheme.typography.heading4

    // The background and clickable modifiers come before padding, so the surface color and the tap
    // target cover the padded area too. Both row layouts use the same testTag, so a test can match
    // either one.
    Row(
        modifier = Modifier
            .testTag("Network Search Result")
            .background(MNTheme.colors.surface)
            .fillMaxWidth()
            .heightIn(min = LIST_ITEM_MIN_HEIGHT)
            .clickable(onClick = onClick)
            .padding(
                horizontal = MNTheme.spaces.spacing200,
                vertical = MNTheme.spaces.spacing200
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text column whatever width the spacer and avatar leave, so long
        // text gets ellipsized instead of pushing the avatar out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The chip and the spacer below it are added or skipped together, so a blank label
            // leaves no empty gap above the name.
            if (statusLabel.isNotBlank) {
                ChipComponent(
                    ChipModel(
                        size = ChipSize.Small,
                        label = statusLabel
                    )
                )
                VerticalSpacer150()
            }

            // The name is capped at NAME_MAX_LINES, which is one line, and anything longer ends in
            // an ellipsis.
            TextComponent(
                model = TextModel(
                    text = name,
                    color = MNTheme.primaryTextColor(),
                    maxLines = NAME_MAX_LINES,
                    overflow = TextOverflow.Ellipsis
                ),
                style = style
            )

            VerticalSpacer050()

            // This subtitle is always laid out, even when it is empty, so the 050 spacer above it
            // still takes space.
            TextComponent(
                model = TextModel(
                    text = subtitle,
                    color = MNTheme.secondaryTextColor(),
                    maxLines = SUBTITLE_MAX_LINES,
                    overflow = TextOverflow.Ellipsis
                ),
                style = style
            )
        }

        HorizontalSpacer200()

        SingleAvatarComponent(
            model = SingleAvatarModel(
                imageModel = ImageModel.simpleAvatarImageModel(avatarUrl)
            ),
            style = SpaceAvatarStyle(
                avatarSize = AvatarSize.LARGE
            ),
            modifier = Modifier.align(Alignment.CenterVertically)
        )
    }
}

/**
 * Row used when PRIVACY_BREAKDOWN is on: the same layout as the legacy row, minus the status chip.
 */
@Composable
@JvmName("networkSearchListItem")
fun NetworkSearchListItem(
    name: MNString,
    subtitle: MNString,
    avatarUrl: String,
    onClick: () -> Unit
) {
    val style = MNTheme.typography.heading4

    Row(
        modifier = Modifier
            .testTag("Network Search Result")
            .background(MNTheme.colors.surface)
            .fillMaxWidth()
            .heightIn(min = LIST_ITEM_MIN_HEIGHT)
            .clickable(onClick = onClick)
            .padding(
                horizontal = MNTheme.spaces.spacing200,
                vertical = MNTheme.spaces.spacing200
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TextComponent(
                model = TextModel(
                    text = name,
                    color = MNTheme.primaryTextColor(),
                    maxLines = NAME_MAX_LINES,
                    overflow = TextOverflow.Ellipsis
                ),
                style = style
            )

            // The MNString is resolved against the current context so its real text can be
            // checked. If the subtitle resolves to blank, the spacer and subtitle are both left
            // out, so only the name is shown and the column centers it.
            if (subtitle.get(LocalContext.current).isNotBlank()) {
                VerticalSpacer050()

                TextComponent(
                    model = TextModel(
                        text = subtitle,
                        color = MNTheme.secondaryTextColor(),
                        maxLines = SUBTITLE_MAX_LINES,
                        overflow = TextOverflow.Ellipsis
                    ),
                    style = style
                )
            }
        }

        HorizontalSpacer200()

        SingleAvatarComponent(
            model = SingleAvatarModel(
                imageModel = ImageModel.simpleAvatarImageModel(avatarUrl)
            ),
            style = SpaceAvatarStyle(
                avatarSize = AvatarSize.LARGE
            ),
            modifier = Modifier.align(Alignment.CenterVertically)
        )
    }
}

/**
 * Precondition: item.value must be a Network, or the cast throws ClassCastException while the row
 * is being composed.
 */
@Composable
@JvmName("RegularItemRow")
fun NetworkRenderer(
    item: DrilldownRendererData.RegularItem<*>,
    onItemClick: (Network) -> Unit
) {
    val network = item.value as Network
    // The flag is read from each network separately, so a single list can show both row layouts
    // side by side.
    if (network.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
        NetworkSearchListItem(
            name = network.name.toMNString(),
            subtitle = network.subtitle.toMNString(),
            avatarUrl = network.lightAvatarUrl,
            onClick = { onItemClick(item.value as Network) }
        )
    } else {
        // The checks run in order, so a network that is both public and paid gets the public
        // label. Only a network that is neither public nor paid gets the free label.
        val subscriptionLabel = when {
            network.isPublic -> MNString.fromStringRes(R.string.public_subscription_label)
            network.isPaid -> MNString.fromStringRes(R.string.paid_network_label)
            else -> MNString.fromStringRes(R.string.free_network_label)
        }
        LegacyNetworkSearchListItem(
            name = network.name.toMNString(),
            subtitle = network.subtitle.toMNString(),
            avatarUrl = network.lightAvatarUrl,
            statusLabel = subscriptionLabel,
            onClick = { onItemClick(item.value as Network) }
        )
    }
}

/**
 * This is a minimum, not a fixed height: a row grows past 140dp when the chip, the name and a
 * two-line subtitle need more room.
 */
val LIST_ITEM_MIN_HEIGHT = 140.dp
const val NAME_MAX_LINES = 1
/**
 * The subtitle may wrap to two lines before it is ellipsized, one line more than the name allows.
 */
const val SUBTITLE_MAX_LINES = 2
