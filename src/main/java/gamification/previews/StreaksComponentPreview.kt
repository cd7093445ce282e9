/*
 * Shows StreaksComponent across the full available width on the theme surface colour, with
 * vertical spacing only, using the shared previewStreakDays sample data wrapped in a
 * StreaksComponentModel.
 */
package gamification.previews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.components.StreaksComponent
import com.syrino.android.features.gamification.components.previewStreakDays
import com.syrino.android.features.gamification.models.StreaksComponentModel

object StreaksComponentPreview {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .background(MNTheme.colors.surface)
                .fillMaxWidth()
                .padding(vertical = MNTheme.spaces.spacing100),
            contentAlignment = Alignment.TopStart,
        ) {
            // The second argument is passed by position as false, so its meaning depends on
            // StreaksComponent's parameter order; check that signature before changing the call.
            StreaksComponent(
                model = StreaksComponentModel(previewStreakDays),
                false,
            )
        }
    }
}
