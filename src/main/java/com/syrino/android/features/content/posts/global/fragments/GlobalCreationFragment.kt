package com.syrino.android.features.content.posts.global.fragments

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.content.posts.global.components.FeatureSelectionScreen
import com.syrino.android.features.content.posts.global.components.SpaceSelectionScreen
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * The global "create" screen: pick a space, then the kind of content to create there. Back from
 * the kinds goes to the space list again (ViewBindingFactory 15).
 */
class GlobalCreationFragment : BaseComposeFragment<GlobalCreationFragmentModel>() {

    override val viewModel: GlobalCreationFragmentModel by viewModels()

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme { Content(PaddingValues()) }
    }

    @Composable
    fun Content(padding: PaddingValues) {
        ScreenBody(padding)
    }

    /** The space list or the kinds of the picked space, with an animated switch between them. */
    @OptIn(ExperimentalSharedTransitionApi::class)
    @Composable
    fun ScreenBody(padding: PaddingValues) {
        SharedTransitionLayout(modifier = Modifier.fillMaxSize().background(MNTheme.colors.surface)) {
            val sharedTransitionScope = this
            AnimatedContent(viewModel.selectingSpace, label = "selection transition") { selectingSpace ->
                if (selectingSpace) {
                    SpaceSelectionScreen(viewModel.spaceSelectionModel, padding, this, sharedTransitionScope)
                } else {
                    FeatureSelectionScreen(viewModel.featureSelectionModel, this, sharedTransitionScope)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): GlobalCreationFragment = GlobalCreationFragment()
    }
}
