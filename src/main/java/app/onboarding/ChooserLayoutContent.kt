/*
 * Lays out the chooser stage of onboarding inside the caller's box. It places an image whose width
 * and vertical position follow two animated float states, and a chooser panel that slides in or
 * out as the shared screen transition enters or leaves Chooser. Both are children of the same box,
 * and the panel comes second, so it is drawn over the image.
 */
package app.onboarding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * widthState must stay within 0..1, which fillMaxWidth requires. biasState is a vertical bias,
 * where -1 is top, 0 is center and 1 is bottom. Reading both values here recomposes the image
 * whenever they change.
 */
@Composable
internal fun BoxScope.ChooserLayoutContent(
    transition: Transition<OnboardingScreen>,
    widthState: State<Float>,
    biasState: State<Float>,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onSkipAction: () -> Unit,
    spacing: Dp,
) {
    // For example, widthState 0.6 in a 400 dp wide box gives an image 240 dp wide and 160 dp tall,
    // pinned to the start edge.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
        // Image - width from widthState, height based on that width
        ImageComponent(
            ImageModel(
                ImageResourceId(2131231729, contentDescription = MNString.fromStringRes(2131888264))
            ),
            Modifier
                .fillMaxWidth(fraction = widthState.value)
                .aspectRatio(ratio = 3f / 2f), // height = width * 2/3
            Modifier.align(
                alignment = BiasAlignment(
                    horizontalBias = -1f,
                    verticalBias = biasState.value
                )
            )
        )
    }
    // Visibility is tested against this transition's states, so the panel's enter and exit run
    // with the other animations on the same transition. The panel starts 10% of its own height
    // lower and exits by moving 10% down, so an 800 px panel travels 80 px.
    transition.AnimatedVisibility(
        visible = { it == OnboardingScreen.Chooser },
        enter = slideInVertically(
            animationSpec = spring(stiffness = 70f),
            initialOffsetY = { it / 10 }
        ),
        exit = slideOutVertically(
            animationSpec = spring(stiffness = 70f),
            targetOffsetY = { it / 10 }
        ),
    ) {
        // The caller's BoxScope is still the receiver here, so the panel's align modifier
        // positions it in that outer box.
        ChooserPanelContent(
            onPrimaryAction = onPrimaryAction,
            onSecondaryAction = onSecondaryAction,
            onSkipAction = onSkipAction,
            spacing = spacing
        )
    }
}
