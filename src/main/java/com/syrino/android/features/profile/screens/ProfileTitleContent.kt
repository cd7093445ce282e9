/*
 * Lays out the compact profile title row: a nano avatar with an optional online indicator, a small
 * gap, and the person's full name as a heading. Avatar and name fade together with the collapsing
 * toolbar's progress. Being an AnimatedVisibilityScope extension, it can only be called inside an
 * AnimatedVisibility block, as ProfileTitleAnimatedContent does.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel


@Composable
internal fun AnimatedVisibilityScope.ProfileTitleContent(
    personState: PersonState.Success,
    collapsingToolbarState: CollapsingToolbarState,
) {
    // The theme is read once into a local for the spacing and text colour, while typography still
    // goes through MNTheme directly.
    val defaultTheme = MNTheme
    val person = personState.person

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val simpleAvatarModel = SingleAvatarModel(
            imageModel = ImageModel.simpleAvatarImageModel(imageUrl = person.avatarUrl),
            indicatorType = if (Presence.isMemberOnline(person.id)) SingleAvatarIndicator.Online else SingleAvatarIndicator.None
        )

        SingleAvatarComponent(
            model = simpleAvatarModel,
            style = BasicAvatarStyle(AvatarSize.NANO),
            modifier = Modifier.alpha(1 - collapsingToolbarState.progress)
        )

        Spacer(modifier = Modifier.width(defaultTheme.spaces.spacing050))

        TextComponent(
            model = TextModel(
                text = person.fullName.toMNString(),
                color = defaultTheme.colors.primaryTextColor
            ),
            style = MNTheme.typography.heading5,
            modifier = Modifier.alpha(1 - collapsingToolbarState.progress)
        )
    }
}
