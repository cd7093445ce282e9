package bars

import androidx.compose.runtime.Composable
import com.syrino.android.ui.fragments.compose.FullComposeFragment

/** Bottom bar slot of a full compose screen (kind 4): the fragment's footer. */
fun ComposeLambda(fragment: FullComposeFragment<*>, kind: Int): @Composable () -> Unit = {
    fragment.Footer()
}
