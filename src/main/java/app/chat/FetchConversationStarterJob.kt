/*
 * Runs the conversation-starter use case for the model's recipient. On success and on failure
 * alike, it writes the sent text and sets loading before passing the data or error back to the
 * model.
 */
package app.chat

import androidx.compose.runtime.MutableState
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel

internal suspend fun FetchConversationStarterJob(
  starterModel: ChatConversationStarterModel,
  textState: MutableState<String>,
  sentText: String,
  loadingState: MutableState<Boolean>,
) {
  when (val result = starterModel.conversationStartersUseCase(starterModel.recipientId)) {
    is SimpleResult.Success -> {
      textState.value = sentText
      loadingState.value = true
      starterModel.onConversationStarterFetched(result.data)
    }
    is SimpleResult.Failure -> {
      textState.value = sentText
      loadingState.value = true
      starterModel.onConversationStarterFetchError(result.error)
    }
  }
}
