/*
 * Draws one full-width clickable text row per entry of model.features, in list order, each titled
 * from its feature's string resource.
 */
package com.syrino.android.features.content.posts.global.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.app.theme.MNTheme

/** The kinds of content the member can create in the picked space; a tap picks one. */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun FeatureSelectionScreen(
    model: FeatureSelectionModel,
    animatedVisibilityScope: AnimatedVisibilityScope,
    sharedTransitionScope: SharedTransitionScope,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // features is read when this composes, and an empty list draws an empty column. Because
        // clickable comes before padding, the padded area also takes the tap.
        model.features.forEach { feature ->
            Text(
                text = stringResource(feature.titleRes),
                color = MNTheme.colors.textPrimary,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { model.onFeatureSelected(feature) }
                    .padding(MNTheme.spaces.spacing200),
            )
        }
    }
}
