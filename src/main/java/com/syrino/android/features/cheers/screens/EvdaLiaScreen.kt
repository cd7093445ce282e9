/*
 * Renders a list of cheers as tappable member rows. EvdaLiaScreen hands the model and scroll state
 * to VerticalGalteTroComponent and, in its body, emits one EvdaLiaListItem per cheer, passing that
 * cheer's user avatar, name and online flag. A tap reports only the user's id through
 * onMemberSelected, so what happens next is left to the caller. previewCheerData builds sample
 * cheers.
 */
package com.syrino.android.features.cheers.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import theme.primaryTextColor

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.CheerData
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The JvmName annotation fixes the getter name Java callers see as getListItemHeight; the value is
 * only a minimum, so rows with taller content still grow.
 */
@get:JvmName("getListItemHeight")
val ListItemHeight = 48.dp

@Composable
fun EvdaLiaScreen(
	galteTroModel: GalteTroModel<Long, CheerData>,
	listState: LazyListState,
	onMemberSelected: (Long) -> Unit
) {
	VerticalGalteTroComponent(
		model = galteTroModel,
		body = {
			it.items(galteTroModel.pageableModel.toList()) { cheer ->
				val user = cheer.user
				EvdaLiaListItem(
					avatarUrl = user.avatarUrl,
					name = user.fullName,
					isOnline = user.isOnline,
					onClick = { onMemberSelected(user.id) }
				)
			}
		},
		modifier = Modifier.background(MNTheme.colors.surface),
		listState = listState
	)
}

@Composable
fun EvdaLiaListItem(avatarUrl: String, name: String, isOnline: Boolean, onClick: () -> Unit) {
	// Order matters: background and clickable come before padding, so the colored, tappable area
	// spans the whole row including its horizontal padding.
	val modifier = Modifier
		.fillMaxWidth()
		.heightIn(min = ListItemHeight)
		.background(MNTheme.colors.surface)
		.clickable(onClick = onClick)
		.padding(horizontal = MNTheme.spaces.spacing200)
	
	Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
		val model = SingleAvatarModel(
			avatarImageModel = ImageModel.simpleAvatarImageModel(avatarUrl),
			indicatorType = if (isOnline) SingleAvatarIndicator.Online else SingleAvatarIndicator.None
		)
		
		SingleAvatarComponent(
			model = model,
			style = MemberAvatarStyle(AvatarSize.MICRO)
		)
		
		HorizontalSpacer100()
		
		TextComponent(
			model = TextModel(
				name.toMNString(),
				color = MNTheme.primaryTextColor(),
				maxLines = 1,
				overflow = TextOverflow.Ellipsis
			),
			style = MNTheme.typography.labelLarge
		)
	}
}

/**
 * Sets only the first and last name on the user of a default CheerData; every other field keeps
 * its default.
 */
fun previewCheerData(firstName: String, lastName: String): CheerData {
	val data = CheerData()
	val user = data.user
	user.firstName = firstName
	user.lastName = lastName
	return data
}
