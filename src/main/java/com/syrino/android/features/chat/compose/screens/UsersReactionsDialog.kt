/*
 * Shows, in a small dialog, the users who chose one reaction emoji. The view model is built from
 * the emoji and the pageable model passed to the constructor. Body titles the dialog with the
 * emoji, then renders a paged vertical list bound to the view model's pageable model, with its
 * height capped at a share of the screen height. UserReactionItem draws each list entry as an
 * avatar, a name and a trailing text.
 */
package com.syrino.android.features.chat.compose.screens

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.compose.theme.primaryTextColor
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.chat.compose.models.BaseUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.models.UserReactionsDialogModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer050
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * Dialog showing the list of users who selected this reaction.
 */
class UsersReactionsDialog(
    val baseEmoji: String,
    val pageableModel: BaseUsersReactionsPageableModel,
) : BaseSmallDialog<UserReactionsDialogModel>() {

    /**
     * The factory runs only when no view model is stored yet for this dialog; if one is stored, it
     * is reused and the constructor values captured by the lambda are ignored.
     */
    override val viewModel: UserReactionsDialogModel by viewModels {
        viewModelFactory { initializer { UserReactionsDialogModel(baseEmoji, pageableModel) } }
    }

    @Composable
    override fun SmallDialogScope.Body() {
        Title(viewModel.baseEmoji.toMNString())

        // screenHeightDp is an Int in dp, so on an 800dp screen the 0.6 factor caps the list at
        // 480dp, while shorter lists keep their own height.
        val screenHeight = LocalConfiguration.current.screenHeightDp
        val heightLimit = screenHeight.dp * MAX_SIZE_PERCENTAGE
        VerticalGalteTroComponent(
            model = GalteTroModel<Long, PersonTinyData>(viewModel.usersReactionsPageableModel),
            // One row per user who reacted
            { scope ->
                scope.items(viewModel.usersReactionsPageableModel.items) { user ->
                    UserReactionItem(user, viewModel.baseEmoji, onClick = {})
                }
            },
            modifier = Modifier
                .padding(horizontal = MNTheme.spaces.spacing300)
                .heightIn(max = heightLimit),
        )
    }

    @Composable
    fun UserReactionItem(user: PersonTinyData, timeSince: String, onClick: () -> Unit) {
        // A row whose id matches User.current() shows the localized you string, and every other
        // row shows the user's full name.
        val name = when (user.id) {
            User.current().id -> MNString.fromStringRes(R.string.you)
            else -> user.fullName.toMNString()
        }
        Row(
            modifier = Modifier
                .padding(vertical = MNTheme.spaces.spacing100)
                .combinedClickable(onClick = { onClick() }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows a NANO-size avatar built from the user's avatar URL, followed by a small fixed
            // gap.
            SingleAvatarComponent(
                model = SingleAvatarModel(image = ImageModel.simpleAvatarImageModel(user.avatarUrl)),
                style = MemberAvatarStyle(AvatarSize.NANO),
            )

            HorizontalSpacer050()

            // Weight 1 makes the name take all the width left after the avatar and the trailing
            // text, which pushes that text to the end of the row.
            TextComponent(
                model = TextModel(
                    text = name,
                    color = MNTheme.primaryTextColor,
                ),
                style = MNTheme.typography.labelMediumBold,
                modifier = Modifier.weight(1f),
            )

            TextComponent(
                model = TextModel(
                    text = timeSince.toMNString(),
                    color = MNTheme.primaryTextColor,
                ),
                style = MNTheme.typography.labelMediumBold,
            )
        }
    }

    companion object {
        /**
         * Largest fraction of the screen height the list may use.
         */
        const val MAX_SIZE_PERCENTAGE = .6f
    }
}
