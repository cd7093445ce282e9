/*
 * Renders the body of a promotional card for a space. The top row holds an optional avatar and a
 * membership-or-price tile, followed by the optional space name and subtitle, then a bottom row of
 * zero to two call-to-action buttons. Space fields come from spaceScope, while the card click
 * listener and button states come from promoState. Any blank string hides its element instead of
 * rendering it empty.
 */
package app.bindings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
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
import app.theme.ThemeHelper

/**
 * Callers invoke an instance like a composable function. Reading promoState.value during
 * composition makes the body recompose whenever the state object is replaced.
 */
class PromoCardBody(private val promoState: MutableState<InternalComponentState>, private val spaceScope: MNSpaceScope) {
    @Composable
    operator fun invoke() {
        // IntrinsicSize.Min height lets the weighted spacer below push the button row to the
        // bottom instead of growing without bound; tapping anywhere on the body runs the card's
        // click listener.
        Column(modifier = Modifier
                .testTag("Promo card body")
                .then(Modifier
                        .background(color = MNTheme.colors.fill))
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .clickable { promoState.value.cardClickListener() }
                .padding(MNTheme.spaces.spacing200), verticalArrangement = ThemeHelper.spacingArrangement(MNTheme, currentComposer, 6, Arrangement), horizontalAlignment = Alignment.Start) {
            // With SpaceBetween, the avatar sits at the start and the tile at the end. When the
            // avatar is skipped, the tile is the only child and sits at the start.
            Row(modifier = Modifier
                    .fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // A URL that is empty or only whitespace, such as "  ", skips the avatar entirely
                // rather than showing an empty image.
                if (spaceScope.space.lightAvatarUrl.isNotBlank()) {
                    AvatarComponent(model = AvatarModel(imageModels = listOf<ImageModel>(ImageModel.simpleAvatarImageModel(imageUrl = spaceScope.space.lightAvatarUrl)), indicatorType = SingleAvatarIndicator.None), style = SpaceAvatarStyle(avatarSize = AvatarSize.MEDIUM))
                }
                // The tile is drawn on every composition, whatever the space fields hold.
                createMembershipOrPriceTile(scope = spaceScope)
            }
            // The name is capped at two lines and ellipsized past that, so a long name cannot push
            // the buttons off the card.
            if (spaceScope.space.name.isNotBlank()) {
                TextComponent(model = TextModel(text = MNString.fromString(spaceScope.space.name), color = ThemeHelper.primaryTextColor(MNTheme, currentComposer, 6), maxLines = 2, overflow = TextOverflow.Ellipsis), style = MNTheme.typography.heading5)
            }
            // The subtitle gets one more line than the name before it is ellipsized.
            if (spaceScope.space.subtitle.isNotBlank()) {
                TextComponent(model = TextModel(text = MNString.fromString(spaceScope.space.subtitle), color = ThemeHelper.primaryTextColor(MNTheme, currentComposer, 6), maxLines = 3, overflow = TextOverflow.Ellipsis), style = MNTheme.typography.bodySmall)
            }
            // The spacer takes whatever height is left in the column. If no height is left, it
            // shrinks to zero.
            Spacer(modifier = Modifier.weight(1f))
            // The row uses the same theme spacing as the column, which applies between the two
            // buttons when both are shown.
            Row(modifier = Modifier
                    .fillMaxWidth(), horizontalArrangement = ThemeHelper.spacingArrangement(MNTheme, currentComposer, 6, Arrangement), verticalAlignment = Alignment.Bottom) {
                // The button actions act on the state read for this composition
                val state = promoState.value
                // Both titles present: the secondary button is placed on the left and the primary
                // on the right. Each has weight 1f, so they split the row width equally.
                if (state.primaryCallToActionButtonState.title.isNotBlank && state.secondaryCallToActionButtonState.title.isNotBlank) {
                    // Each click handler receives its own button state object, so one handler can
                    // serve any button and tell them apart by the state passed in.
                    SimpleButtonComponent(model = SimpleButtonModel(text = state.secondaryCallToActionButtonState.title.get(), isLoading = state.secondaryCallToActionButtonState.isLoading, action = {
                        state.secondaryCallToActionButtonState.clickHandler(state.secondaryCallToActionButtonState)
                    }), style = SimpleSecondaryButtonStyle(style = CALL_TO_ACTION_BUTTON_STYLE), modifier = Modifier
                            .testTag("secondary call to action button")
                            .weight(1f)
                            .fillMaxWidth())
                    SimpleButtonComponent(model = SimpleButtonModel(text = state.primaryCallToActionButtonState.title.get(), isLoading = state.primaryCallToActionButtonState.isLoading, action = {
                        state.primaryCallToActionButtonState.clickHandler(state.primaryCallToActionButtonState)
                    }), style = SimplePrimaryButtonStyle(style = CALL_TO_ACTION_BUTTON_STYLE), modifier = Modifier
                            .testTag("Primary call to action button")
                            .weight(1f)
                            .fillMaxWidth())
                }
                else if (state.secondaryCallToActionButtonState.title.isNotBlank) {
                    // Only the secondary title is non-blank, so its single weighted button spans
                    // the whole row.
                    SimpleButtonComponent(model = SimpleButtonModel(text = state.secondaryCallToActionButtonState.title.get(), isLoading = state.secondaryCallToActionButtonState.isLoading, action = {
                        state.secondaryCallToActionButtonState.clickHandler(state.secondaryCallToActionButtonState)
                    }), style = SimpleSecondaryButtonStyle(style = CALL_TO_ACTION_BUTTON_STYLE), modifier = Modifier
                            .testTag("secondary call to action button")
                            .weight(1f)
                            .fillMaxWidth())
                }
                else if (state.primaryCallToActionButtonState.title.isNotBlank) {
                    // Example: primary "Join" and secondary "" fail both earlier checks and land
                    // here, giving one full-width primary button. When both titles are blank, no
                    // branch matches and no button is shown.
                    SimpleButtonComponent(model = SimpleButtonModel(text = state.primaryCallToActionButtonState.title.get(), isLoading = state.primaryCallToActionButtonState.isLoading, action = {
                        state.primaryCallToActionButtonState.clickHandler(state.primaryCallToActionButtonState)
                    }), style = SimplePrimaryButtonStyle(style = CALL_TO_ACTION_BUTTON_STYLE), modifier = Modifier
                            .testTag("Primary call to action button")
                            .weight(1f)
                            .fillMaxWidth())
                }
            }
        }
    }
}
