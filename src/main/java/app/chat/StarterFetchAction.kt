package app.chat

import androidx.compose.runtime.MutableState
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class StarterFetchAction(
  private val textState: MutableState<String>,
  private val pendingText: String,
  private val loadingState: MutableState<Boolean>,
  private val scope: CoroutineScope,
  private val starterModel: ChatConversationStarterModel,
  private val sentText: String,
) : () -> Unit {
  /**
   * Sets the pending text and sets loading before the fetch starts; the launched job later
   * writes the sent text, and loading is cleared once it ends.
   */
  override fun invoke() {
    textState.value = pendingText
    loadingState.value = true
    scope.launch {
      try {
        FetchConversationStarterJob(
          starterModel,
          textState,
          sentText,
          loadingState
        )
      } finally {
        loadingState.value = false
      }
    }
  }
}
