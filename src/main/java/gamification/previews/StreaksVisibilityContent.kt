/*
 * Draws an empty Box in the subtle theme button fill; as an AnimatedVisibilityScope extension it
 * can only be invoked from AnimatedVisibility content.
 */
package gamification.previews

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

object StreaksVisibilityContent {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // With no size modifier and no children, the Box gets its size only from the constraints
        // it receives.
        Box(
            modifier = Modifier.background(MNTheme.colors.fillButtonThemeSubtle)
        )
    }
}
