/*
 * Shows a centered points line and a deduction notice for a `Person`. The line holds an icon, then
 * an animated number equal to the person's points balance minus `onSelect`, then a text label
 * below. The number animates with `AnimatedContent` whenever the computed string changes, and each
 * value renders through `PointsCountTransition`, which colors negatives with the warning color.
 * The label uses the tertiary text color while balance minus `onSelect` stays at or above zero,
 * and the warning color otherwise.
 */
package app.gamification.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer025
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import transitions.ContentTransitions

/**
 * Shows the person's points balance left after deducting [onSelect] points.
 */
class PointsAvailableContent(
    val index: Person,
    val onSelect: Int
) {

    @Composable
    fun invoke() {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = MNTheme.spaces.spacing300,
                    vertical = MNTheme.spaces.spacing150
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Fixed at 24dp and tinted with the theme's button color.
                IconComponent(
                    icon = IconModel(
                        R.drawable.icon_graph,
                        MNTheme.colors.theme.buttonColor.get(),
                        MNString.EMPTY,
                        null
                    ),
                    modifier = Modifier.size(24.dp)
                )
                HorizontalSpacer025()
                // `coerceAtLeast(0)` treats a negative balance as 0 before subtracting. Example:
                // balance 50 and `onSelect` 80 give "-30"; balance 50 and `onSelect` 20 give "30".
                val remainingBalance = index.gamificationSummary.pointsBalance
                val pointsAfterPurchase = (remainingBalance.coerceAtLeast(0) - onSelect).toString()
                // `targetState` is a String, so any change in the computed value starts a
                // transition. The transition spec is built once under `remember` rather than on
                // every recomposition.
                AnimatedContent(
                    targetState = pointsAfterPurchase,
                    transitionSpec = remember {
                        ContentTransitions(11) as (AnimatedContentTransitionScope<String>.() -> ContentTransform)
                    },
                    label = String.empty(),
                    content = { PointsCountTransition(it) }
                )
            }
            // The label color compares balance minus `onSelect` against zero. With balance 50 and
            // `onSelect` 80 the result is -30, so the label is warning colored. With `onSelect` 50
            // the result is 0, so it stays tertiary.
            TextComponent(
                textModel = TextModel(
                    text = MNString.fromStringRes(R.string.msg_gamification_deduction),
                    color = if (index.gamificationSummary.pointsBalance - onSelect >= 0) {
                        MNTheme.colors.textTertiary
                    } else {
                        MNTheme.colors.textWarning
                    }
                ),
                textStyle = MNTheme.typography.labelMedium
            )
        }
    }
}
