/*
 * Holds a composable lambda that renders PromoCardComponent with an MNSpaceScope receiver.
 */
package app.bindings

import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.PromoCardComponent

val PromoCardPreviewAltLambda: @Composable MNSpaceScope.() -> Unit = {
    PromoCardComponent()
}
