package app.recycler.pagination

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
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
      model = GalteTroModel(owner.model.pageableModel),
      onCreateItemComponent = ComponentActionLambda(owner, 16),
      componentModifier = owner.scrollableContentModifier,
      header = owner.model.header,
      footer = owner.model.footer,
      listState = owner.model.listState
    )
  }
}
