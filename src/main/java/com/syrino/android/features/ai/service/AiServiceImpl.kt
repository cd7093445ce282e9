/*
 * Implements the AI service by turning each callback-based NetworkPresenter call into a suspend
 * function. Each method fills a request body from its arguments and passes it, together with the
 * main activity, to the presenter. It then waits on a CompletableDeferred, which the success or
 * error callback completes with a SimpleResult. Callers suspend until a callback fires and then
 * get either a Success value or a Failure holding a CommandError.
 */
package com.syrino.android.features.ai.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.json.request.AiChatArrayBody
import com.syrino.android.features.ai.json.request.AiChatBooleanBody
import com.syrino.android.features.ai.json.request.AiChatTextBody
import kotlinx.coroutines.CompletableDeferred

class AiServiceImpl : AiService {
    override suspend fun getAiChatCompletion(
        systemPrompt: String,
        userInput: String,
        maxTokens: Int?,
        skipCache: Boolean?
    ): SimpleResult<String, CommandError> {
        // After the first complete call, later calls return false and keep the first result, so
        // only the first callback to fire decides the outcome.
        val deferred = CompletableDeferred<SimpleResult<String, CommandError>>()
        val activity = MBApplication.mainActivity

        val body = AiChatTextBody().apply {
            this.systemPrompt = systemPrompt
            this.userInput = userInput
            this.maxTokens = maxTokens
            this.skipCache = skipCache
        }


        NetworkPresenter.getAiChatCompletion(
            activity,
            body,
            {
                deferred.complete(SimpleResult.Success(it.text))
            },
            {
                deferred.complete(SimpleResult.Failure(it))
            }
        )

        // Suspends, without blocking the thread, until a callback completes the deferred.
        return deferred.await()
    }

    override suspend fun getAiChatCompletionItems(
        systemPrompt: String,
        userInput: String,
        itemCount: Int,
        maxTokensPerItem: Int?,
        skipCache: Boolean?
    ): SimpleResult<List<String>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<List<String>, CommandError>>()
        val activity = MBApplication.mainActivity

        val body = AiChatArrayBody().apply {
            // Here and in the yes/no body, the caller's prompt goes into
            // systemPromptWithInstruction; the text body uses systemPrompt instead.
            this.systemPromptWithInstruction = systemPrompt
            this.userInput = userInput
            this.itemCount = itemCount
            this.tokensPerItem = maxTokensPerItem
            this.skipCache = skipCache
        }


        NetworkPresenter.getAiChatCompletionItems(
            activity,
            body,
            {
                // A null response or a null item list becomes an empty list. Otherwise each item
                // is reduced to its text, so two items give a list of two strings.
                deferred.complete(SimpleResult.Success(it?.items.orEmpty().map { item -> item.text }))
            },
            {
                deferred.complete(SimpleResult.Failure(it ?: CommandError.genericError()))
            }
        )

        return deferred.await()
    }

    override suspend fun getAiChatCompletionYesNo(
        systemPrompt: String,
        userInput: String,
        skipCache: Boolean?
    ): SimpleResult<Boolean, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<Boolean, CommandError>>()
        val activity = MBApplication.mainActivity

        val body = AiChatBooleanBody().apply {
            this.systemPromptWithInstruction = systemPrompt
            this.userInput = userInput
            this.skipCache = skipCache
        }


        NetworkPresenter.getAiChatCompletionYesNo(
            activity,
            body,
            {
                // A null response is reported as Success(false), not as a failure.
                deferred.complete(SimpleResult.Success(it?.response ?: false))
            },
            {
                deferred.complete(SimpleResult.Failure(it ?: CommandError.genericError()))
            }
        )

        return deferred.await()
    }


}
