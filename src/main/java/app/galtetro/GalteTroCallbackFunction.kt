package app.galtetro

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle

/**
 * Page loaders of the "with button" infinite-list preview: instead of the default spinner, a
 * button that asks for the previous page (kind 0, before the rows) or the next page (kind 1, after
 * them) when tapped.
 */
class GalteTroCallbackFunction(
    val previewState: GalteTroPreviewState,
    val kind: Int
) : (LazyListScope, LazyItemScope.() -> Unit) -> Unit {
    override fun invoke(scope: LazyListScope, onPageLoaderTriggered: LazyItemScope.() -> Unit) {
        val label = if (kind == 0) "Load previous" else "Load more"
        scope.item(key = if (kind == 0) "previous_page_button" else "next_page_button") {
            SimpleButtonComponent(
                model = SimpleButtonModel(text = label, onClick = { onPageLoaderTriggered() }),
                style = SimpleSecondaryButtonStyle(),
            )
        }
    }
}
