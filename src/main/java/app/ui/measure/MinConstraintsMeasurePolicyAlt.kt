/*
 * Measures to the smallest width and height the incoming constraints allow, without measuring any
 * measurables. Placement is delegated to ProfileScreenSemanticsLambda(26), cast to a
 * PlacementScope lambda.
 */
package app.ui.measure

import androidx.compose.ui.layout.Placeable

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import com.syrino.android.features.profile.screens.ProfileScreenSemanticsLambda

object MinConstraintsMeasurePolicyAlt : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The only difference from MinConstraintsMeasurePolicy is the argument 26 passed to the
        // placement lambda.
        return layout(
            width = constraints.minWidth,
            height = constraints.minHeight,
            placementBlock = (ProfileScreenSemanticsLambda(26) as (Placeable.PlacementScope) -> Unit)
        )
    }
}
