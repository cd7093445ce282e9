/*
 * Builds the body of a badge popup: a column with the badge avatar, title and optional
 * description, followed by a column of action buttons. The instance keeps the popup model, a
 * coroutine scope, the popup state, the user scope and two callbacks, and the BoxScope invoke
 * hands them to the two private slices. Each button first launches a coroutine that hides the
 * popup and then runs its callback. The members button appears only when the model carries a
 * member count and the privacy rule allows it, while the close button is always drawn.
 */
package mirinor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import colors.primaryTextColor
import colors.secondaryTextColor

import com.syrino.android.R
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.badges.components.models.MiriNorPopupModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every constructor value is fixed for the instance's lifetime. The composables read them directly
 * on each recomposition, so a changed model needs a new instance.
 */
class MiriNorPopupContent(
    private val model: MiriNorPopupModel,
    private val coroutineScope: CoroutineScope,
    private val popupState: PopupLayoutState,
    private val onMembersClick: () -> Unit,
    private val userScope: MNUserScope,
    private val onCloseClick: () -> Unit
) {
    /**
     * Because this is declared as a BoxScope extension, it can only be called inside a Box. Both
     * slices are emitted as direct children of that box, info first and buttons second.
     */
    @Composable
    fun BoxScope.invoke() {
        BadgeInfoContentSlice(
            badgeModel = model.badgeModel,
            badgeTitle = model.badgeTitle,
            badgeDescription = model.badgeDescription
        )

        // The same horizontally padded, full-width modifier is reused for both buttons inside the
        // slice.
        ActionButtonSlice(
            modifier = Modifier
                .padding(start = MNTheme.spaces.spacing200, end = MNTheme.spaces.spacing200)
                .fillMaxWidth(),
            coroutineScope = coroutineScope,
            popupState = popupState,
            userScope = userScope,
            memberCount = model.memberCount,
            onMembersClick = onMembersClick,
            onCloseClick = onCloseClick
        )
    }

    @Composable
    private fun ActionButtonSlice(
        modifier: Modifier,
        coroutineScope: CoroutineScope,
        popupState: PopupLayoutState,
        userScope: MNUserScope,
        memberCount: Int?,
        onMembersClick: () -> Unit,
        onCloseClick: () -> Unit,
    ) {
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This spacing sits above the buttons whether or not the members button is drawn.
            Spacer(Modifier.height(MNTheme.spaces.spacing500))
            
            // Members button (primary action) - only shown if memberCount is provided
            memberCount?.let { count ->
                val text = MNString.fromPluralStringRes(
                    R.plurals.menu_primary_item_members,
                    count,
                    count
                ).get()
                // The lambda is remembered against the scope, popup state and callback. It is
                // rebuilt only when one of these changes, not on every recomposition.
                val onMembersButtonClick = remember<() -> Unit>(coroutineScope, popupState, onMembersClick) {
                    {
                        coroutineScope.launch {
                            // Both calls run in one coroutine, so onMembersClick runs only after
                            // hide returns.
                            popupState.hide()
                            onMembersClick()
                        }
                    }
                }
                // The label comes from a plural resource, with the count used both to pick the
                // plural form and as its format argument.
                val membersModel = SimpleButtonModel(
                    text = text,
                    onClick = onMembersButtonClick,
                )
                val membersStyle = SimplePrimaryButtonStyle(SimpleButtonSize.Large)

                // Limited members of non-explorable networks with privacy breakdown enabled get no members button
                if (
                    !userScope.network.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) ||
                    userScope.network.isExplorable ||
                    !userScope.user.isLimitedMember
                ) {
                    SimpleButtonComponent(
                        model = membersModel,
                        style = membersStyle,
                        modifier = modifier,
                    )
                    // This gap is emitted together with the members button, so when the button is
                    // hidden the close button does not get an extra gap.
                    Spacer(Modifier.height(MNTheme.spaces.spacing100))
                }
            }

            // Close button (secondary action)
            val onCloseButtonClick = remember<() -> Unit>(coroutineScope, popupState, onCloseClick) {
                {
                    coroutineScope.launch {
                        popupState.hide()
                        onCloseClick()
                    }
                }
            }
            // The close button is drawn on every path. Its label is a literal string rather than a
            // resource.
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = "Close",
                    onClick = onCloseButtonClick,
                ),
                style = SimpleTertiaryButtonStyle(SimpleButtonSize.Large),
                modifier = modifier,
            )
        }
    }

    /**
     * A null badgeModel drops only the avatar, while the title is always drawn.
     */
    @Composable
    private fun BadgeInfoContentSlice(
        badgeModel: SingleAvatarModel?,
        badgeTitle: String,
        badgeDescription: String
    ) {
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The top spacing is emitted even when there is no avatar, so the title keeps a fixed
            // offset from the top.
            Spacer(Modifier.height(MNTheme.spaces.spacing400))

            // Badge Avatar
            badgeModel?.let { model ->
                SingleAvatarComponent(
                    model = model,
                    style = BadgeAvatarStyle(AvatarSize.HUGE)
                )
            }

            Spacer(Modifier.height(MNTheme.spaces.spacing200))

            // The heading style is copied with centre alignment to match the column's centred
            // children.
            TextComponent(
                model = TextModel(
                    text = badgeTitle.toMNString(),
                    color = MNTheme.primaryTextColor,
                ),
                style = MNTheme.typography.heading3.copyWithAlignment(TextAlign.Center),
                modifier = Modifier.padding(horizontal = MNTheme.spaces.spacing200)
            )

            // This spacer is emitted even when no description follows, leaving space beneath the
            // title.
            Spacer(Modifier.height(MNTheme.spaces.spacing200))

            // Blank checks whitespace too, so a description of only spaces or newlines is not
            // drawn.
            if (badgeDescription.isNotBlank()) {
                TextComponent(
                    model = TextModel(
                        text = badgeDescription.toMNString(),
                        color = MNTheme.secondaryTextColor,
                    ),
                    style = MNTheme.typography.body.copyWithAlignment(TextAlign.Center),
                    modifier = Modifier.padding(horizontal = MNTheme.spaces.spacing200)
                )
            }
        }
    }
}
