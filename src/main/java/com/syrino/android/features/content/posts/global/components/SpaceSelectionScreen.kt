/*
 * Builds the space picker: a search field above a vertically paged list fed by the model's
 * GlobalCreationSpacesPageableModel, where a tap on a row hands its Tag to onSpaceSelected.
 * SpaceSelectionRow shows a round avatar beside the space's name, and SpaceSelectionEmptyState
 * shows a generic empty-results text.
 */
package com.syrino.android.features.content.posts.global.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bindings.MultiActionLambda
import coil.compose.AsyncImage
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.search.SearchComponent
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent

/** The spaces the member can post in, under a search field (the list rows: MultiActionLambda 11). */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SpaceSelectionScreen(
    model: SpaceSelectionModel,
    padding: PaddingValues,
    animatedVisibilityScope: AnimatedVisibilityScope,
    sharedTransitionScope: SharedTransitionScope,
) {
    // Remembered with model as the key, so recompositions reuse one GalteTroModel instead of
    // building a new one each time; a different SpaceSelectionModel gets a fresh one over its own
    // pageableModel.
    val galteTroModel = remember(model) { GalteTroModel<Long, Tag>(model.pageableModel) }
    Column(modifier = Modifier.fillMaxSize().padding(padding)) {
        // The search field sits first in the column, so it stays above the list and is not
        // scrolled with it.
        SearchComponent(model.searchModel, Modifier.padding(MNTheme.spaces.spacing200))
        VerticalGalteTroComponent(
            model = galteTroModel,
            body = { scope -> MultiActionLambda(model, sharedTransitionScope, 11, animatedVisibilityScope).invoke(scope) },
        )
    }
}

/** One space of the list; a tap picks it. */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SpaceSelectionRow(
    space: Tag,
    model: SpaceSelectionModel,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
) {
    // clickable comes before padding, so the whole padded row takes the tap, not only the avatar
    // and name; both are centred vertically and spaced by spacing100.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { model.onSpaceSelected(space) }
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        // Fixed at 40dp and clipped to a circle; with a null content description, screen readers
        // skip it and the name beside it carries the meaning.
        AsyncImage(
            model = space.avatarUrl,
            contentDescription = null,
            modifier = Modifier.size(40.dp).clip(CircleShape),
        )
        // The name is resolved with the Context of the current composition.
        Text(text = space.name.get(LocalContext.current), color = MNTheme.colors.textPrimary)
    }
}

/** Shown when the member can post in no space (or none matches the search). */
@Composable
fun SpaceSelectionEmptyState() {
    // Full width, with the same spacing200 padding as the search field.
    Text(
        text = stringResource(R.string.empty_results),
        color = MNTheme.colors.textPrimary,
        modifier = Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing200),
    )
}
