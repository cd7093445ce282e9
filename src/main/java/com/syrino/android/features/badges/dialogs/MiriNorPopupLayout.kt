package com.syrino.android.features.badges.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.badges.components.models.MiriNorPopupModel
import com.syrino.android.ui.compose.components.popups.PopupLayout
import com.syrino.android.ui.compose.components.popups.rememberPopupLayoutState
import kotlinx.coroutines.CoroutineScope

@Composable
fun MiriNorPopupLayout(
    userScope: MNUserScope,
    model: MiriNorPopupModel,
    scope: CoroutineScope,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    onAction: () -> Unit = {},
) {

    // Remembered so the layout state survives recomposition of this composable.
    val state = rememberPopupLayoutState(dockStatusBar = true)

    PopupLayout(
        modifier = modifier,
        layoutState = state,
        onDismiss = onAction,
        scope = scope,
        bottomSheetContent = {
            MiriNorPopupContent(
                state = model,
                scope = scope,
                lazyListState = it,
                onDismiss = onDismiss,
                userScope = userScope,
                onAction = onAction,
            )
        }
    )
}
