package com.syrino.android.features.badges.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.badges.components.models.MiriNorPopupModel
import com.syrino.android.ui.compose.components.popups.PopupLayout
import com.syrino.android.ui.compose.components.popups.rememberPopupLayoutState
import kotlinx.coroutines.CoroutineScope
import mirinor.MiriNorPopupContent

@Composable
fun MiriNorPopupLayout(
    userScope: MNUserScope,
    model: MiriNorPopupModel,
    scope: CoroutineScope,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    onAction: () -> Unit = {},
) {

    // Remembered so the layout state survives recomposition of this composable; shown once, so
    // the sheet slides in.
    val state = rememberPopupLayoutState()
    LaunchedEffect(state) { state.show() }

    PopupLayout(
        modifier = modifier,
        state = state,
        onDismiss = onDismiss,
        scope = scope,
        contentSlot = {
            // The members button runs onAction, the close button onDismiss (each after the sheet hides).
            with(MiriNorPopupContent(model, scope, state, onAction, userScope, onDismiss)) { invoke() }
        }
    )
}
