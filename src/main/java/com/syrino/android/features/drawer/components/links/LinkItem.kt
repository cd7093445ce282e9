/*
 * Adds drawer link rows to a lazy list: each LinkItemState becomes a full-width clickable row
 * showing its name, and one divider follows when at least one link exists. Clicks call the state's
 * clickHandler. Each row reads name from the state's observable property, so assigning a new name
 * redraws that row.
 */
package com.syrino.android.features.drawer.components.links

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.dividerItem

@Preview(showBackground = true, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
fun LinkItemPreview()
{
    // Without remember, this list and its state are rebuilt on every recomposition, which is
    // acceptable only for a preview.
    val links = listOf(
        LinkItemState().apply { name = MNString.fromString("Link") }
    )

    MNTheme {
        LazyColumn {
            linkItems(links)
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
fun LazyListScope.linkItems(
    links: List<LinkItemState>,
    modifier: Modifier = Modifier)
{
    // With zero links, this adds no rows. Rows are identified by index.
    items(links.size) {
        val link = links[it]

        // Padding comes before clip, so the clipped small shape starts inside the start padding
        // rather than at the list edge.
        ButtonRowComponent(
            onClick = { link.clickHandler() },
            modifier = modifier
                .padding(start = DRAWER_CONTENT_START_PADDING)
                .fillMaxWidth()
                .clip(MNTheme.shapes.small)
                .semantics { testTagsAsResourceId = true },
            content = {
                Text(
                    text = link.name.get(LocalContext.current),
                )
            },
        )
    }

    // The divider is added only when at least one link row was emitted.
    if (links.isNotEmpty()) {
        dividerItem()
    }
}
