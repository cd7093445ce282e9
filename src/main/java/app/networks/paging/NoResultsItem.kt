/*
 * Fills a lazy list's viewport with a centered heading for the no-results state, picking the
 * message by whether the drilldown's search field holds any text. The selection model is only read
 * here, never changed.
 */
package app.networks.paging

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import theme.primaryTextColor

class NoResultsItem(
    private val selectionModel: DrilldownSelectionModel<*>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // fillParentMaxSize is defined on LazyItemScope, so the modifier chain has to be built
        // inside this scope.
        with(scope) {
            TextComponent(
                textModel = TextModel(
                    text = if (selectionModel.searchModel.textFieldState.text.isEmpty()) {
                        MNString.fromStringRes(2131888135)
                    } else {
                        MNString.fromStringRes(2131887834)
                    },
                    color = MNTheme.primaryTextColor(),
                ),
                style = MNTheme.typography.heading3
                    .copyWithAlignment(TextAlign.Center),
                modifier = Modifier
                    .fillParentMaxSize()
                    .wrapContentHeight(Alignment.CenterVertically),
            )
        }
    }

}
