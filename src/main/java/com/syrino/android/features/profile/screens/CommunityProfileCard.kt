/*
 * Draws the community card as one row: a large member avatar from person.avatarUrl, then a column
 * with the full name as a heading and roleSiloName beneath it. Spacing, colours and type all come
 * from MNTheme, so the card follows the app theme.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The person's card in the community ([userScope]'s network): avatar, name and role. Tapping the
 * avatar shows it full size, as on the profile header.
 */
@Composable
fun CommunityProfileCard(person: Person, userScope: MNUserScope) {
    // Card takes its body as a content slot. The row inside spaces avatar and text by spacing150
    // and centres them vertically.
    Card(
        content = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The image model is built from avatarUrl alone, and MemberAvatarStyle fixes the
                // LARGE size.
                SingleAvatarComponent(
                    model = SingleAvatarModel(ImageModel.simpleAvatarImageModel(person.avatarUrl)),
                    style = MemberAvatarStyle(AvatarSize.LARGE),
                    onClick = ProfileActionHandler(person, 2),
                )
                Column {
                    // The name gets primaryTextColor and heading5, which sets it apart from the
                    // role line.
                    TextComponent(
                        model = TextModel(
                            text = person.fullName.toMNString(),
                            color = MNTheme.colors.primaryTextColor,
                        ),
                        style = MNTheme.typography.heading5,
                    )
                    // BodyText takes the role as a plain String, while the name goes through
                    // toMNString for TextModel.
                    BodyText(text = person.roleSiloName)
                }
            }
        },
    )
}
