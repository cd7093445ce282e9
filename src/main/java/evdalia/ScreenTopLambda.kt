/*
 * Renders one online list item named "Cool Man" with an empty avatar URL and a click that does
 * nothing.
 */
package evdalia

import androidx.compose.runtime.Composable
import com.syrino.android.extensions.empty
import com.syrino.android.features.cheers.screens.EvdaLiaListItem

@Composable
fun ScreenTopLambda() {
    EvdaLiaListItem(
        avatarUrl = String.empty(),
        name = "Cool Man",
        isOnline = true,
        onClick = { },
    )
}
