package evdalia

import androidx.compose.runtime.Composable
import com.syrino.android.extensions.empty
import com.syrino.android.features.cheers.screens.EvdaLiaListItem

@Composable
fun ScreenTopLambda() {
    // Influencer item with an empty url.
    EvdaLiaListItem(
        url = String.empty(),
        name = "Cool Man",
        infuencer = true,
        onClick = { },
    )
}
