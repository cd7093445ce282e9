package app.galtetro

import androidx.compose.foundation.lazy.LazyListScope
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Body of the infinite-list previews: one text row per loaded preview item (kind 0: the preview
 * with a load button, kind 1: the one with a spinner; the rows are the same).
 */
class GalteTroRefreshFunction(
    val previewState: GalteTroPreviewState,
    val kind: Int
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(previewState.count) { index ->
            TextComponent(model = TextModel(text = MNString.fromString("Item ${previewState.getItem(index)}")))
        }
    }
}
