/*
 * Stacks indicators in a column tinted with the theme's fill colour and inset by the theme's
 * spacing100 padding, so the sizes can be compared side by side.
 */
package ui.compose.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.component.indicators.LiveActivityIndicator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.BadgeSize

// Shows one live activity indicator for every badge size.
@Composable
        fun LiveActivityIndicatorPreviewLambda() {
                        // Background comes before padding, so the fill also covers the padded
                        // margin.
                        Column(
                            modifier = Modifier
                                .background(MNTheme.colors.fill)
                                .padding(MNTheme.spaces.spacing100),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Entries keep declaration order, so indicators stack top to bottom in
                            // that order and any added BadgeSize shows up here.
                            BadgeSize.entries.forEach { size ->
                                LiveActivityIndicator(size = size)
                            }
                        }
    }
