/*
 * Adds one lazy-list item whose content is a tracked composable lambda wrapping
 * ConversationActionLambda. It passes along the scroll target state, the pageable model, the
 * loading model and the trigger function received at call time.
 */
package app.lambda

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel

@Suppress("FunctionName")
class CustomFieldsLoadingLambda(
    val scrollTargetState: CustomFieldScrollTargetState,
    val pageableModel: CustomFieldsPageableModel,
    val loadingModel: GalteTroModel<*, *>
) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be the LazyListScope being built and p2 a one-argument function; each call adds a
     * new item, so calling twice adds two items.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as LazyListScope
        @Suppress("UNCHECKED_CAST")
        val trigger = p2 as (Any?) -> Any?

        scope.item(
            content = composableLambdaInstance(
                -621286502,
                true,
                ConversationActionLambda(scrollTargetState, pageableModel, trigger, loadingModel)
            ) as @Composable LazyItemScope.() -> Unit
        )
        return Unit
    }

}
