/*
 * Shows a size 40 loading spinner centered in its parent Box. As a BoxScope extension, it must be
 * called within a Box's content.
 */
package app.recycler.pagination

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize

@Composable
internal fun BoxScope.SimpleRecyclerSpinner() {
    SpinnerComponent(
        size = SpinnerSize.SIZE_40,
        modifier = Modifier.align(Alignment.Center)
    )
}
