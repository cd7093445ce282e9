/*
 * Draws a promo card from two inputs: the MutableState holding the call-to-action state and the
 * space scope that supplies the avatar URL, name, subtitle and membership or price tile.
 * PromoCardContent reads the state's value during composition, so a new state written into
 * modelState (a button entering or leaving loading, say) recomposes the card with fresh buttons
 * and a fresh card click. Each shown button is drawn by CallToActionButtonContent, which hands the
 * button back to its own click handler. Header pieces and buttons are each skipped when their text
 * is blank.
 */
package promocard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import app.bindings.CallToActionType
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.features.content.shared.CALL_TO_ACTION_BUTTON_STYLE
import com.syrino.android.features.content.shared.createMembershipOrPriceTile
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Content of the promo card: space avatar with the membership or price tile, name, subtitle and,
 * at the bottom, the call-to-action buttons of the current state. A tap on the card runs the
 * state's card click.
 */
@Composable
fun PromoCardContent(modelState: MutableState<CallToActionState>, scope: MNSpaceScope) {
    // Reading value here subscribes this composition to the state; the clickable lambda below
    // captures this snapshot, so a tap runs the card click of the last composed state.
    val state = modelState.value
    // The column takes its content's minimum intrinsic height, which gives the weighted Spacer a
    // bounded height to fill; clickable comes before padding, so the padding is part of the tap
    // area.
    Column(
        modifier = Modifier
            .testTag("Promo card body")
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clickable { state.cardClickListener() }
            .padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween puts the avatar at the start and the tile at the end; with no avatar the
        // tile is the only child and sits at the start.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A blank light avatar URL leaves out the avatar entirely rather than drawing an empty
            // placeholder.
            if (scope.space.lightAvatarUrl.isNotBlank()) {
                AvatarComponent(
                    model = AvatarModel(
                        imageModels = listOf<ImageModel>(ImageModel.simpleAvatarImageModel(scope.space.lightAvatarUrl)),
                        indicatorType = SingleAvatarIndicator.None
                    ),
                    style = SpaceAvatarStyle(avatarSize = AvatarSize.MEDIUM)
                )
            }
            // Called whether or not the avatar was drawn; the tile reads what it needs from the
            // scope.
            createMembershipOrPriceTile(scope)
        }
        // The name is capped at two lines with an ellipsis; when it is blank no child is added, so
        // spacedBy adds no gap for it either.
        if (scope.space.name.isNotBlank()) {
            TextComponent(
                model = TextModel(
                    text = MNString.fromString(scope.space.name),
                    color = MNTheme.colors.textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                ),
                style = MNTheme.typography.heading5
            )
        }
        // The subtitle gets up to three lines and the smaller body style, under the name.
        if (scope.space.subtitle.isNotBlank()) {
            TextComponent(
                model = TextModel(
                    text = MNString.fromString(scope.space.subtitle),
                    color = MNTheme.colors.textPrimary,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                ),
                style = MNTheme.typography.bodySmall
            )
        }
        // Takes the leftover height so the buttons sit at the bottom of the card.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
            verticalAlignment = Alignment.Bottom
        ) {
            // Secondary on the left, primary on the right; a slot with a blank title shows nothing.
            if (state.secondaryCallToActionButtonState.title.isNotBlank) {
                // Each button takes weight 1f, so two buttons split the row equally and a single
                // button fills it.
                CallToActionButtonContent(state.secondaryCallToActionButtonState)
            }
            if (state.primaryCallToActionButtonState.title.isNotBlank) {
                CallToActionButtonContent(state.primaryCallToActionButtonState)
            }
        }
    }
}

/**
 * Needs a RowScope receiver because Modifier.weight exists only inside a Row.
 */
@Composable
private fun RowScope.CallToActionButtonContent(button: CallToActionButton) {
    // The tap passes the button itself to its clickHandler; isLoading is read from this button, so
    // the spinner changes only once a new state reaches modelState and the card recomposes.
    val model = SimpleButtonModel(
        text = button.title.get(),
        onClick = { button.clickHandler(button) },
        isLoading = button.isLoading
    )
    val modifier = Modifier.weight(1f).fillMaxWidth()
    // Only PRIMARY gets the primary style; every other type is drawn as secondary. Tests find the
    // two by their differing test tags.
    if (button.type == CallToActionType.PRIMARY) {
        SimpleButtonComponent(
            model = model,
            style = SimplePrimaryButtonStyle(style = CALL_TO_ACTION_BUTTON_STYLE),
            modifier = modifier.testTag("Primary call to action button")
        )
    } else {
        SimpleButtonComponent(
            model = model,
            style = SimpleSecondaryButtonStyle(style = CALL_TO_ACTION_BUTTON_STYLE),
            modifier = modifier.testTag("secondary call to action button")
        )
    }
}
