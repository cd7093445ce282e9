/*
 * Adds the drawer's global feature rows to a lazy list: each GlobalFeatureState becomes one
 * selectable row with an icon and title, and the rows are followed by one divider. Each row takes
 * its selected flag from state.isSelected and passes taps to the state's handlers. The caller's
 * states therefore decide which row appears selected. An empty list adds nothing, not even the
 * divider. The two previews render the empty case and a four-entry list.
 */
package com.syrino.android.features.drawer.components.globalfeature

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.R
import com.syrino.android.app.component.button.SelectableButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.dividerItem

@Preview
@Composable
fun EmptyGlobalFeatureItemPreview()
{
    // remember keeps the same empty list across recompositions, so this preview shows that
    // globalFeatureItems emits no rows and no divider.
    val state = remember { emptyList<GlobalFeatureState>() }

    MNTheme {
        LazyColumn {
            globalFeatureItems(state)
        }
    }
}

@Preview
@Composable
fun GlobalFeatureItemPreview()
{
    // Every entry passes -1L as its first argument, and only "Your Feed" is marked selected.
    val state = remember {
        listOf(
            GlobalFeatureState(-1L, title = MNString.fromString("Your Feed"), iconRes = R.drawable.ic_drawer_bell, isSelected = true),
            GlobalFeatureState(-1L, title = MNString.fromString("Discovery"), iconRes = R.drawable.ic_drawer_discovery_filled, isSelected = false),
            GlobalFeatureState(-1L, title = MNString.fromString("Members"), iconRes = R.drawable.ic_drawer_profile_circle, isSelected = false),
            GlobalFeatureState(-1L, title = MNString.fromString("Events"), iconRes = R.drawable.ic_drawer_calendar, isSelected = false),
        )
    }

    MNTheme {
        LazyColumn {
            globalFeatureItems(state)
        }
    }
}

/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun LazyListScope.globalFeatureItems(
    features: List<GlobalFeatureState>,
    modifier: Modifier = Modifier)
{
    // This guard means an empty list adds no divider, so no empty section is left in the drawer.
    if (features.isNotEmpty()) {
        // items(count) without a key identifies rows by index, so reordering features reuses row
        // state by position rather than by feature.
        items(features.size) {
            val state = features[it]

            // Both handlers are nullable and called with ?.invoke(), so a missing handler makes
            // that callback do nothing. The caller's modifier is applied to every row.
            SelectableButtonRowComponent(
                onSelect = { state.selectionHandler?.invoke() },
                modifier = modifier
                    .fillMaxWidth()
                    .padding(start = DRAWER_CONTENT_START_PADDING)
                    .semantics { testTagsAsResourceId = true },
                onDeselect = { state.reselectionHandler?.invoke() },
                selected = state.isSelected,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Image(
                        painter = painterResource(id = state.iconRes),
                        contentDescription = null,
                    )
                    Text(
                        text = state.title.get(LocalContext.current),
                    )
                },
            )
        }

        // One divider follows the whole group rather than each row.
        dividerItem()
    }
}
