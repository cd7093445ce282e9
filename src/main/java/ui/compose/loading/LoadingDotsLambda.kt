/*
 * Composable that shows a default LoadingDotsComponent in a box with the theme's surface
 * background and spacing100 padding, aligned to the top-start corner.
 */
package ui.compose.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsComponent
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsModel

@Composable
fun LoadingDotsLambda() {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .background(MNTheme.colors.surface)
            .padding(MNTheme.spaces.spacing100)
    ) {
        LoadingDotsComponent(LoadingDotsModel())
    }
}
