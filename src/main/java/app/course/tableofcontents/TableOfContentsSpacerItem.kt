/*
 * Adds blank vertical space of the theme's spacing200 height as a lazy grid item. Being a
 * LazyGridItemScope extension, it is callable only inside grid item content.
 */
package app.course.tableofcontents

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

object TableOfContentsSpacerItem {

    @Composable
    fun LazyGridItemScope.Content() {
        Spacer(
            modifier = Modifier
                .height(MNTheme.spaces.spacing200)
        )
    }

}
