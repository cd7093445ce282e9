package app.gamification.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.models.strings.MNString

/** The empty-state row of a lazy list: the given text, centred in the item. */
fun EmptyStateItemLambda(text: MNString): @Composable LazyItemScope.() -> Unit = {
    EmptyStateContent(text)
}
