package com.syrino.android.features.ai.screens

import com.syrino.android.ui.fragments.MBFragment

/**
 * The AI test screens the root screen opens.
 */
object AiRoutes {
    val chatCompletion: () -> MBFragment = { AiChatCompletionFragment() }
    val chatCompletionItems: () -> MBFragment = { AiChatCompletionItemsFragment() }
    val chatCompletionYesNo: () -> MBFragment = { AiChatCompletionYesNoFragment() }
}
