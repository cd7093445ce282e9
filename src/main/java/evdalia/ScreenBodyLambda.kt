/*
 * Renders one offline list item with an empty avatar URL and a long fixed name, whose click does
 * nothing.
 */
package evdalia

import androidx.compose.runtime.Composable
import com.syrino.android.extensions.empty
import com.syrino.android.features.cheers.screens.EvdaLiaListItem

@Composable
fun ScreenBodyLambda() {
    EvdaLiaListItem(
        avatarUrl = String.empty(),
        name = "Maximilian Bartholomew Quinterovandenbergheimlichtenstaufer Jr.",
        isOnline = false,
        onClick = { },
    )
}
