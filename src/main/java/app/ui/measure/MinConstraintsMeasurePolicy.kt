/*
 * Measures to the smallest width and height the incoming constraints allow. None of the
 * measurables are measured here. Placement is delegated to ProfileScreenSemanticsLambda(24), cast
 * to a PlacementScope lambda.
 */
package app.ui.measure

import androidx.compose.ui.layout.Placeable

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import com.syrino.android.features.profile.screens.ProfileScreenSemanticsLambda

object MinConstraintsMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // For example, constraints of 0 to 300 wide and 48 to 48 high give a 0 by 48 layout.
        return layout(
            width = constraints.minWidth,
            height = constraints.minHeight,
            placementBlock = (ProfileScreenSemanticsLambda(24) as (Placeable.PlacementScope) -> Unit)
        )
    }
}
