package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import kotlinx.coroutines.launch

/**
 * A button that asks for a suggested first message; while it is being written the button shows
 * a spinner.
 */
@Composable
fun ChatConversationStarterComponent(model: ChatConversationStarterModel, modifier: Modifier = Modifier) {
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.conversation_starter_tap_button_and_message_friend),
            style = MNTheme.typography.bodySmall.style,
            color = MNTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
        OutlinedButton(
            enabled = !isLoading.value,
            onClick = {
                isLoading.value = true
                scope.launch {
                    when (val result = model.conversationStartersUseCase(model.recipientId)) {
                        is SimpleResult.Success -> model.onConversationStarterFetched(result.data)
                        is SimpleResult.Failure -> model.onConversationStarterFetchError(result.error)
                    }
                    isLoading.value = false
                }
            },
        ) {
            if (isLoading.value) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            } else {
                Text(text = stringResource(R.string.i_want_to_start_conversation))
            }
        }
    }
}
