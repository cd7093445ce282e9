/*
 * Supplies a composable BoxScope lambda that reads listLoadingState from the component's model on
 * each composition and hands the box scope to the slot for that state, while Success builds a
 * LazyColumn filled by ComponentActionLambda with code 18.
 */
package app.recycler.pagination

import androidx.compose.foundation.lazy.LazyListScope

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import app.bindings.ComponentActionLambda
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.SimpleListLoadingState

// Pull-to-refresh body that shows loading, error or list content by the model's loading state.
internal class SimpleRecyclerContent(component: SimpleComposeRecyclerComponent<*>) :
    @Composable (BoxScope) -> Unit {
  private val owner = component

  @Composable
  override fun invoke(scope: BoxScope) {
    when (owner.model.listLoadingState) {
      SimpleListLoadingState.Loading -> {
        // Loading and error slots are nullable, and a null slot renders nothing for that state.
        val content = owner.model.loadingContent
        content?.invoke(scope)
      }
      SimpleListLoadingState.Error -> {
        val content = owner.model.errorContent
        content?.invoke(scope)
      }
      // The list state comes from the model, so scroll position outlives this composable.
      SimpleListLoadingState.Success ->
          LazyColumn(
            modifier = owner.scrollableContentModifier.fillMaxSize(),
            state = owner.model.listState,
            content = (ComponentActionLambda(owner, 18) as (LazyListScope) -> Unit)
          )
    }
  }
}
