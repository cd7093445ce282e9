/*
 * Turns each raw callback value into a result and completes the CompletableDeferred it was built
 * with. The fixed caseIndex decides both the type the value is cast to and the wrapper used. Index
 * 0 and the even indices 4 to 22 wrap a CommandError in SimpleResult.Failure. The odd indices 3 to
 * 21 wrap a successful payload in SimpleResult.Success. Index 1, index 2 and any other index serve
 * conversation page loading instead.
 */
package chat.results

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.obberia.json.response.ObbeRiaResponseData
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * Completes [deferred] with the outcome of a request; [caseIndex] selects how the value is handled.
 */
class ResultCallback(
    val deferred: CompletableDeferred<Any>,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Each branch casts value to the type its case expects, so a value of another type, or null,
     * makes the cast throw before the deferred is completed. A CompletableDeferred also keeps only
     * its first completion, so a later call on the same instance has no effect on what the
     * awaiting side receives.
     */
    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The bare cast smart-casts value for the rest of the branch, which lets
                // value.message compile without a temporary variable.
                value as CommandError
                Timber.d("Failed to query for highlighted hashtags: ${value.message}")
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            1 -> {
                value as ListData<*>
                Timber.d("Fetched ${value.items.size} Conversations...")
                // The cast is unchecked, so nothing here verifies that the list holds only
                // ConversationData before the items are spread into addConversations.
                @Suppress("UNCHECKED_CAST")
                Conversations.addConversations(*(value.items as List<ConversationData>).toTypedArray())
                // The page is reported by its item count and whether it had any items. For
                // example, 20 fetched items give Success(20, true), and an empty page gives
                // Success(0, false).
                deferred.complete(
                    PageLoadResult.Success(
                        value.items.size,
                        value.items.isNotEmpty()
                    )
                )
            }
            // Failure for this case goes to Conversations.onFetchError, which is handed the
            // deferred itself rather than a wrapped result.
            2 -> Conversations.onFetchError(deferred, value as CommandError)
            // From here to index 15, success cases pass the whole ListData, and the paired error
            // cases pass the CommandError unchanged.
            3 -> {
                value as ListData<*>
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(
                        value
                    )
                )
            }
            4 -> {
                value as CommandError
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            5 -> {
                value as ListData<*>
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(
                        value
                    )
                )
            }
            6 -> {
                value as CommandError
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            7 -> {
                value as ChatMessageData
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(
                        value
                    )
                )
            }
            8 -> {
                value as CommandError
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            9 -> {
                value as ListData<*>
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(
                        value
                    )
                )
            }
            10 -> {
                value as CommandError
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            11 -> {
                // This success payload is a plain String rather than a list or a message.
                value as String
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(
                        value
                    )
                )
            }
            12 -> {
                value as CommandError
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            13 -> {
                value as ListData<*>
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(
                        value
                    )
                )
            }
            14 -> {
                value as CommandError
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            15 -> {
                value as ListData<*>
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(
                        value
                    )
                )
            }
            16 -> {
                value as CommandError
                // Cases 16 and 18 log the same cheers failure message before completing.
                Timber.d("Failed to query for cheers: ${value.message}")
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            // Unlike cases 3 to 15, this one completes with a new list copied from the items,
            // while case 19 passes the items collection itself.
            17 -> {
                value as ListData<*>
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(
                        value.items.toList()
                    )
                )
            }
            18 -> {
                value as CommandError
                Timber.d("Failed to query for cheers: ${value.message}")
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            19 -> {
                value as ListData<*>
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(
                        value.items
                    )
                )
            }
            20 -> {
                value as CommandError
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            // Only the response's text is delivered, not the response object.
            21 -> {
                value as ObbeRiaResponseData
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(
                        value.text
                    )
                )
            }
            22 -> {
                value as CommandError
                deferred.complete(
                    SimpleResult.Failure<Any?, CommandError>(
                        value
                    )
                )
            }
            else -> {
                // Any index outside 0 to 22 lands here, including negative ones. It completes with
                // PageLoadResult.Error, the same result family as case 1, rather than a
                // SimpleResult.
                value as CommandError
                deferred.complete(
                    PageLoadResult.Error(
                        value
                    )
                )
            }
        }
    }
}
