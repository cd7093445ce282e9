/*
 * Shows MilestoneEmojiComponent centred in a fixed 50 dp square painted with the theme fill
 * colour. The component gets one emoji, the large label typography, a fixedSize of 24 dp and
 * fillSecondary as its background. Because the square has an explicit size, the preview looks the
 * same whatever space its host offers.
 */
package gamification.previews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.components.MilestoneEmojiComponent
import com.syrino.android.features.gamification.models.MilestoneEmojiComponentModel

object MilestoneEmojiComponentPreview {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .size(50.dp)
                .background(MNTheme.colors.fill),
            contentAlignment = Alignment.Center
        ) {
            MilestoneEmojiComponent(
                model = MilestoneEmojiComponentModel(
                    emoji = "❤️️",
                    textStyle = MNTheme.typography.labelLarge,
                    fixedSize = 24.dp,
                    backgroundColor = MNTheme.colors.fillSecondary
                )
            )
        }
    }
}
