/*
 * Draws a 1 dp line in the theme's border color with spacing100 vertical padding on each side.
 * Being a LazyGridItemScope extension, it is callable only within a lazy grid item's content.
 */
package app.course.tableofcontents

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

object TableOfContentsDividerItemAlt {

    @Composable
    fun LazyGridItemScope.Content() {
        Divider(
            modifier = Modifier
                .padding(vertical = MNTheme.spaces.spacing100),
            color = MNTheme.colors.border,
            thickness = 1.dp,
        )
    }

}
