/*
 * Draws a themed divider inside a lazy list item, colored with the theme's border color and tagged
 * "Divider" for UI tests, without merging its descendants' semantics.
 */
package compose.testtags

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING

/**
 * The start inset is DRAWER_CONTENT_START_PADDING plus 12 dp, so the divider begins past the
 * drawer content's indent. The vertical spacing is uneven: 15.5 dp above and 15 dp below.
 */
@Composable
fun LazyItemScope.SharedDividerComposable() = Divider(modifier = Modifier.padding(start = DRAWER_CONTENT_START_PADDING + 12f.dp,
                top = 15.5f.dp,
                bottom = 15f.dp,
                end = 12f.dp).semantics(
        mergeDescendants = false) { testTag = "Divider" },
                                                      color = MNTheme.colors.border)
