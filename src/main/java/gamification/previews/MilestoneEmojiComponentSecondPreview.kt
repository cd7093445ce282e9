/*
 * Builds exactly the same preview as MilestoneEmojiComponentPreview: a 50 dp square on the fill
 * colour, centring MilestoneEmojiComponent with one emoji, large label typography, a fixedSize of
 * 24 dp and a fillSecondary background. Editing one of these objects does not change the other, so
 * their outputs can drift apart.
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

object MilestoneEmojiComponentSecondPreview {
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
