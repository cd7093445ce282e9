package app.creation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syrino.android.features.content.posts.global.components.FeatureSelectionScreen
import com.syrino.android.features.content.posts.global.components.SpaceSelectionScreen
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment

/**
 * The global creation screen's animated content: the space list while a space is being picked,
 * then the kinds of content of the picked space.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
fun GlobalCreationSelectionContent(
    fragment: GlobalCreationFragment,
    padding: PaddingValues,
    sharedTransitionScope: SharedTransitionScope,
): @Composable AnimatedContentScope.(Boolean) -> Unit = { selectingSpace ->
    if (selectingSpace) {
        SpaceSelectionScreen(fragment.viewModel.spaceSelectionModel, padding, this, sharedTransitionScope)
    } else {
        FeatureSelectionScreen(fragment.viewModel.featureSelectionModel, this, sharedTransitionScope)
    }
}
