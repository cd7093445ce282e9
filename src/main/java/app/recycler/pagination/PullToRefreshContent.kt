package app.recycler.pagination

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.syrino.android.data.contracts.IndexablePageableModel
import androidx.compose.foundation.lazy.LazyListScope
import app.bindings.ComponentActionLambda
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent

// Pull-to-refresh body: an infinitely loading list over the component's pageable model.
internal class PullToRefreshContent(component: PageableComposeRecyclerComponent<*>) :
    @Composable (BoxScope) -> Unit {
  private val owner = component

  @Composable
  override fun invoke(scope: BoxScope) {
    // A new GalteTroModel wraps the same pageable model on every recomposition; paging
    // state lives in the pageable model, and scroll position in the shared listState.
    VerticalGalteTroComponent(
      model = GalteTroModel<Any, Any>(owner.model.pageableModel as IndexablePageableModel<Any>),
      body = ComponentActionLambda(owner, 16) as (LazyListScope) -> Unit,
      modifier = owner.scrollableContentModifier,
      beforeLoaderItem = owner.model.header,
      afterLoaderItem = owner.model.footer,
      listState = owner.model.listState
    )
  }
}
