package content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syrino.android.ui.fragments.compose.FullComposeFragment

/** Body slot of a full compose screen (kind 2): the fragment's body inside the scaffold padding. */
fun CommentCallback(fragment: FullComposeFragment<*>, kind: Int): @Composable (PaddingValues) -> Unit = { padding ->
    fragment.Body(padding)
}
