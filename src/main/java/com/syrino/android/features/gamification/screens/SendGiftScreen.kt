/*
 * Builds the gift-sending screen: a heading with the sender's remaining points, a wrapping grid of
 * gift cards, a message field and a send button. SendGiftScreen owns the two pieces of state, the
 * selected gift and the message text, and passes them down to the child composables. Selection
 * flows back up through GiftCard's click, and the selected gift's cost reaches PointsAvailable and
 * the enable check. When the button is pressed, the gift, the message text and the context type
 * and id from the model's gamification source go to onSendGift.
 */
package com.syrino.android.features.gamification.screens

import androidx.compose.foundation.background
import com.syrino.android.extensions.get
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.models.SendGiftModel
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer025
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel

@Composable
fun SendGiftScreen(model: SendGiftModel, onSendGift: (GiftDefinitionData, String, String, Long) -> Unit) {
    // With no gamification source the context is an empty type and id 0L, so PointsAvailable drops
    // the container phrase and onSendGift still gets both values.
    val (contextType, contextId) = model.gamificationSource?.let {
        Pair(it.entityType.type, it.entityId)
    } ?: Pair(String.empty(), 0L)

    // Preselect the first gift only in the layout preview
    val defaultGift: GiftDefinitionData? = if (LocalInspectionMode.current) model.giftDescriptions.firstOrNull() else null
    // remember keeps the selection across recompositions; defaultGift is only the starting value,
    // so later changes to it are ignored.
    val selectedGift = remember { mutableStateOf(defaultGift) }
    // The field's text is read only inside the click handler, so the value sent is whatever is
    // typed at the moment of the press.
    val messageInput = remember { TextFieldState() }
    // With nothing selected the cost counts as 0, so canAfford depends only on the balance being
    // non-negative; for example, balance 50 and a gift costing 80 gives -30 and false.
    val canAfford =
        model.sender.gamificationSummary.pointsBalance - (selectedGift.value?.costInPoints ?: 0) >= 0
    // The button needs both a selection and enough points; its label reads "not enough points"
    // only when the balance covers no gift.
    val canEnableButton = selectedGift.value != null && canAfford

    Column(
        modifier = Modifier
            .background(MNTheme.colors.surface)
            .padding(top = MNTheme.spaces.spacing300, bottom = MNTheme.spaces.spacing200)
            .verticalScroll(rememberScrollState())
            .testTag("Send Gift Screen"),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Passing the selected cost lets the card preview the balance after sending; for example,
        // balance 120 with a 30-point gift shows 90.
        PointsAvailable(
            sender = model.sender,
            receiver = model.receiver,
            sourceType = contextType,
            cost = selectedGift.value?.costInPoints ?: 0,
        )
        // Cards compare against this selection to draw their highlight, and their clicks replace
        // it through onSelect.
        GiftSelection(
            list = model.giftDescriptions,
            pointsBalance = model.sender.gamificationSummary.pointsBalance,
            onSelect = { selectedGift.value = it },
            selectedGift = selectedGift.value,
        )
        MessageInput(person = model.receiver, textFieldState = messageInput)

        // canAffordAny looks at the whole gift list rather than the selection, so an empty list
        // turns the label to "not enough points".
        ActionButton(
            enabled = canEnableButton,
            canAffordAny = model.giftDescriptions.any { it.costInPoints <= model.sender.gamificationSummary.pointsBalance },
            onClick = {
                selectedGift.value?.let { gift ->
                    onSendGift(gift, messageInput.text.toString(), contextType, contextId)
                }
            },
        )
    }
}

/**
 * Shows the send button, choosing its label and icon from canAffordAny while enabled alone decides
 * whether it can be pressed.
 */
@Composable
internal fun ActionButton(
    enabled: Boolean,
    canAffordAny: Boolean,
    onClick: () -> Unit,
) {
    // With no gift selected the disabled button still reads "recognize" while the balance covers
    // a gift.
    val (label, icon) = when {
        // The "not enough points" branch passes a null icon, so only the "recognize" label carries
        // the star.
        canAffordAny -> Pair(MNString.fromStringRes(R.string.generic_recognize), R.drawable.ic_star_filled)
        else -> Pair(MNString.fromStringRes(R.string.not_enough_points), null)
    }

    SimpleButtonComponent(
        model = SimpleButtonModel(
            text = label.get(context = LocalContext.current),
            isEnabled = enabled,
            iconRes = icon,
            onClick = onClick,
        ),
        style = SimplePrimaryButtonStyle(
            size = SimpleButtonSize.Medium,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MNTheme.spaces.spacing300)
            .testTag("Recognize Button")
    )
}

@Composable
fun GiftCard(
    gift: GiftDefinitionData,
    pointsBalance: Int,
    onClick: (GiftDefinitionData) -> Unit,
    selected: Boolean = false,
) {
    // A gift is affordable when the balance is at least its cost; for example, balance 40 and cost
    // 40 leaves 0, which counts as affordable.
    val canAfford = (pointsBalance - gift.costInPoints) >= 0
    // Selected cards use the theme button color for both the name and the cost pill; other cards
    // use the primary text color for the name and a secondary fill for the pill.
    val (nameColor, pillColor, pillTextColor) = when {
        selected -> Triple(
            MNTheme.colors.theme.buttonColor.get(),
            MNTheme.colors.theme.buttonColor.get(),
            MNTheme.colors.textOnButtonTheme,
        )

        else -> Triple(
            MNTheme.colors.textPrimary,
            MNTheme.colors.fillSecondary,
            MNTheme.colors.textSecondary,
        )
    }

    // Unaffordable cards are drawn at half opacity but stay in the grid.
    Column(
        modifier = Modifier
            .alpha(alpha = if (canAfford) 1f else 0.5f)
            .testTag("Gift Tile"),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //Gift Image
        Box(contentAlignment = Alignment.TopStart) {
            // Clicks on an unaffordable gift are dropped here, so such a gift cannot become the
            // selection through the UI.
            SingleAvatarComponent(
                model = SingleAvatarModel(
                    avatarImageModel = ImageModel.simpleAvatarImageModel(imageUrl = gift.avatarUrl),
                ),
                style = BadgeAvatarStyle(),
                onClick = { if (canAfford) onClick(gift) }
            )

            // The overlay sits in the same Box as the avatar, so the 4dp border, sized to the
            // medium avatar diameter, is drawn on top of the image.
            if (selected) {
                Box(
                    modifier = Modifier
                        .border(
                            border = BorderStroke(4.dp, MNTheme.colors.theme.buttonColor.get()),
                            shape = MNTheme.shapes.small,
                        )
                        .size(SingleAvatarSize.MEDIUM.diameter)
                )
                // The checkmark is centered in the Box, over the middle of the avatar.
                IconComponent(
                    model = IconModel(
                        R.drawable.icon_checkmark,
                        MNTheme.colors.theme.buttonColor.get(),
                        MNString.EMPTY,
                    ),
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center)
                )
            }
        }

        //Gift name
        TextComponent(
            model = TextModel(
                text = gift.name.toMNString(),
                color = nameColor,
            ),
            style = MNTheme.typography.labelSmallExtraBold,
        )

        //Cost Pill
        Row(
            modifier = Modifier
                .background(pillColor, MNTheme.shapes.extraLarge)
                .clip(MNTheme.shapes.extraLarge),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.padding(
                    horizontal = MNTheme.spaces.spacing100,
                    vertical = MNTheme.spaces.spacing050,
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                IconComponent(
                    model = IconModel(
                        R.drawable.ic_star_filled,
                        pillTextColor,
                        MNString.EMPTY,
                    ),
                    modifier = Modifier.size(16.dp),
                )
                // Keeps a small gap between the star and the cost number.
                HorizontalSpacer025()
                TextComponent(
                    model = TextModel(
                        text = gift.costInPoints.toString().toMNString(),
                        color = pillTextColor,
                    ),
                    style = MNTheme.typography.labelLargeBold,
                )
            }
        }
    }
}

@Composable
private fun GiftSelection(list: List<GiftDefinitionData>, pointsBalance: Int, onSelect: (GiftDefinitionData) -> Unit, selectedGift: GiftDefinitionData?) {
    // FlowRow wraps cards onto new lines when they exceed the width, and centers each line
    // horizontally.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing400, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200),
    ) {
        // A card counts as selected when it is == to selectedGift, so a null selection highlights
        // no card.
        list.forEach { gift ->
            GiftCard(
                gift = gift,
                pointsBalance = pointsBalance,
                onClick = onSelect,
                selected = gift == selectedGift,
            )
        }
    }
}

/**
 * Shows the message field with a placeholder naming the receiver's first name. The text lives in
 * the caller's TextFieldState, so SendGiftScreen can read it when sending.
 */
@Composable
fun MessageInput(person: Person, textFieldState: TextFieldState) {
    Box(
        modifier = Modifier.padding(horizontal = MNTheme.spaces.spacing300),
        contentAlignment = Alignment.TopStart,
    ) {
        TextFieldComponent(
            model = TextFieldModel(
                MNString.EMPTY,
                MNString.EMPTY,
                MNString.fromStringRes(R.string.generic_recognition_placeholder, person.firstName),
                textFieldState
            )
        )
    }
}

/**
 * Shows the heading naming the receiver and an optional container, then a bordered card with the
 * sender's balance minus the current cost.
 */
@Composable
private fun PointsAvailable(sender: Person, receiver: Person, sourceType: String, cost: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MNTheme.spaces.spacing300),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty sourceType yields no container phrase; the heading then gets MNString.EMPTY as
        // its second format argument instead.
        val containerTextString = when (sourceType.isEmpty()) {
            true -> null
            false -> MNString.fromStringRes(R.string.generic_in_container, sourceType)
        }

        TextComponent(
            TextModel(
                text = MNString.fromStringRes(R.string.generic_shout, receiver.firstName, containerTextString ?: MNString.EMPTY),
                color = MNTheme.colors.textPrimary,
            ),
            MNTheme.typography.heading5,
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = MNTheme.shapes.large,
            backgroundColor = MNTheme.colors.fill,
            border = BorderStroke(1.dp, MNTheme.colors.border),
        ) {
            // The displayed number is the balance minus cost, so it equals the full balance until
            // a gift is selected.
            TextComponent(
                model = TextModel(
                    text = (sender.gamificationSummary.pointsBalance - cost).toString().toMNString(),
                ),
                style = MNTheme.typography.labelLargeBold,
            )
        }
    }
}
