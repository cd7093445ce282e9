package app.gamification.compose

import app.bindings.LambdaDispatcher
import app.bindings.UiLambda
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.gamification.screens.GiftTransactionDialog

/**
 * Bundles everything that dialog.navigateToChat needs, so the navigation can be deferred and run
 * later from a coroutine.
 */
class NavigateToChatAction(
    val dialog: GiftTransactionDialog,
    val message: ChatMessageData,
    val channel: LambdaDispatcher,
    val onError: UiLambda,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    // The loading changes go to the saving state the error lambda holds (its first value).
    suspend fun run() {
        dialog.navigateToChat(message, { channel() }, { (onError.first as androidx.compose.runtime.MutableState<Boolean?>).value = it })
    }

}
