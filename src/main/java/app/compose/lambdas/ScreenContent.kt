/*
 * Stacks an optional composable lambda above a fragment's header in one top-start column, rendered
 * through Content.
 */
package app.compose.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.ui.fragments.compose.FullComposeFragment

class ScreenContent(
    private val content: (@Composable () -> Unit)?,
    private val fragment: FullComposeFragment<*>
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Column places children top to bottom, so the lambda sits above the header; when it
            // is null, the header becomes the first child.
            content?.invoke()
            fragment.Header()
        }
    }
}
