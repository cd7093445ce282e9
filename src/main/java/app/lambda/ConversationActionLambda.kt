package app.lambda

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel

/**
 * The next-page loader item of a custom fields list (CustomFieldsLoadingLambda): like GalteTro's
 * default spinner it asks for the next page ([trigger], the list's onPageLoaderTriggered) once it
 * enters the composition, and while the field the screen was opened for has not loaded yet it
 * stands in for that field on the hover fill, as the profile editor's read-more row does.
 */
@Suppress("UNUSED_PARAMETER")
fun ConversationActionLambda(
    scrollTargetState: CustomFieldScrollTargetState,
    pageableModel: CustomFieldsPageableModel,
    trigger: (Any?) -> Any?,
    loadingModel: GalteTroModel<*, *>,
): @Composable LazyItemScope.() -> Unit = {
    val itemScope = this
    LaunchedEffect(Unit) { trigger(itemScope) }
    val targetLoaded = pageableModel.items.any { it.id == scrollTargetState.customFieldId }
    Box(
        Modifier.fillMaxWidth().background(if (targetLoaded) Color.Transparent else MNTheme.colors.fillHover),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}
