/*
 * Completes a CompletableDeferred from a callback payload so that a caller can await the deferred.
 * The integer kind chosen at construction picks a branch in acceptThrows. That branch reads the
 * payload either as a CommandError, wrapped in PageLoadResult.Error or SimpleResult.Failure, or as
 * a success type wrapped in SimpleResult.Success. The caller must pick a kind that matches the
 * payload delivered to this instance.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import kotlinx.coroutines.CompletableDeferred
import java.io.Serializable

/**
 * Completes [deferred] from a success or error callback; [kind] selects how the received value is handled.
 */
class ResultCallback<T : Any>(
    val deferred: CompletableDeferred<T>,
    val kind: Int,
) : MNConsumer<T>, Serializable {
    /**
     * Each branch completes the deferred once. CompletableDeferred.complete returns false when the
     * deferred is already completed, so a second call on the same instance leaves the first result
     * in place. Each `as T` is unchecked because T is erased, so a type mismatch shows up only
     * where the awaiting code uses the value.
     */
    override fun acceptThrows(data: T) {
        // From kind 2 on, kinds mostly come in success/failure pairs (2/3 through 12/13, then
        // 17/18 through 27/28). The first of each pair unwraps a payload and the second wraps a
        // CommandError. Kinds 0, 1 and 14 to 16 handle errors only. If the payload has the wrong
        // type for the kind, its `data as` cast throws ClassCastException before the deferred is
        // completed.
        when (kind) {
            // Kinds 0 and 1 differ only in the logged message. Both complete with
            // PageLoadResult.Error rather than SimpleResult.Failure, so the awaiting code must
            // expect a page-load result type.
            0 -> {
                val error = data as CommandError
                Timber.e("Could not perform Live Space presence fetch: ${error.message}")
                deferred.complete(PageLoadResult.Error(error) as T)
            }

            1 -> {
                val error = data as CommandError
                Timber.e("Could not perform member presence fetch: ${error.message}")
                deferred.complete(PageLoadResult.Error(error) as T)
            }

            2 -> {
                val segmentDataList = data as ListData<SegmentData>
                // Each SegmentData is wrapped in SegmentImpl and passed to Spaces.cache before the
                // deferred is completed.
                val segmentList = segmentDataList.items.map { SegmentImpl(it) }
                segmentList.forEach { Spaces.cache(it) }

                // Rebuilds the page as ListData<Space> and keeps the three counts; for example, 3
                // segments with totalCount 10 give 3 items and totalCount 10. An empty items list
                // still completes with Success and carries only the counts.
                val output = ListData<Space>()
                output.items = segmentList
                output.totalCount = segmentDataList.totalCount
                output.totalCountBefore = segmentDataList.totalCountBefore
                output.totalCountAfter = segmentDataList.totalCountAfter

                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(output) as T
                )
            }

            3 -> {
                val error = data as CommandError
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            // Same conversion and caching as kind 2, with kind 5 as its paired failure.
            4 -> {
                val segmentDataList = data as ListData<SegmentData>
                val segmentList = segmentDataList.items.map { SegmentImpl(it) }
                segmentList.forEach { Spaces.cache(it) }

                val output = ListData<Space>()
                output.items = segmentList
                output.totalCount = segmentDataList.totalCount
                output.totalCountBefore = segmentDataList.totalCountBefore
                output.totalCountAfter = segmentDataList.totalCountAfter

                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(output) as T
                )
            }

            5 -> {
                val error = data as CommandError
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            // Kinds 6, 8 and 10 all pass the UserData through unchanged, and the odd kind after
            // each wraps the CommandError.
            6 -> deferred.complete(SimpleResult.Success<Any?, CommandError>(data as UserData) as T)

            7 -> {
                val error = data as CommandError
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            8 -> deferred.complete(SimpleResult.Success<Any?, CommandError>(data as UserData) as T)

            9 -> {
                val error = data as CommandError
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            10 -> deferred.complete(SimpleResult.Success<Any?, CommandError>(data as UserData) as T)

            11 -> {
                val error = data as CommandError
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            12 -> deferred.complete(SimpleResult.Success<Any?, CommandError>(data as PostData) as T)

            13 -> {
                val error = data as CommandError
                Timber.d("Failed to query for post: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            14 -> {
                val error = data as CommandError
                // Kinds 14 and 15 show the error through DialogUtil before completing, while kind
                // 16 completes the same way without showing anything.
                DialogUtil.showError(error)

                deferred.complete(PageLoadResult.Error(error) as T)
            }

            15 -> {
                val error = data as CommandError
                DialogUtil.showError(error)

                deferred.complete(PageLoadResult.Error(error) as T)
            }
            16 -> {
                val error = data as CommandError
                deferred.complete(PageLoadResult.Error(error) as T)
            }

            // The raw questions payload is converted with AboutMeQuestions.createFromData, so the
            // awaited value is the converted object, not the AboutMeQuestionsData.
            17 -> deferred.complete(
                SimpleResult.Success<Any?, CommandError>(AboutMeQuestions.createFromData(data as AboutMeQuestionsData)) as T
            )

            18 -> {
                val error = data as CommandError
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            19 -> deferred.complete(SimpleResult.Success<Any?, CommandError>(data as AboutMeData) as T)

            20 -> {
                val error = data as CommandError
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            21 -> deferred.complete(SimpleResult.Success<Any?, CommandError>(data as MemberData) as T)

            22 -> {
                val error = data as CommandError
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            23 -> {
                // The list is passed through as-is, without the conversion or caching done for
                // kinds 2 and 4.
                val leadersResult = data as ListData<MemberData>
                Timber.d("Successfully fetched similar members...")
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(leadersResult) as T
                )
            }

            24 -> {
                val error = data as CommandError
                Timber.d("Failed to query for similar members: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            25 -> {
                val result = data as AiChatBooleanData
                // Only the response field is delivered, not the AiChatBooleanData wrapper.
                deferred.complete(SimpleResult.Success<Any?, CommandError>(result.response) as T)
            }

            26 -> {
                val error = data as CommandError
                Timber.e("I'm sorry Android, I'm afraid I can't decide that: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            27 -> {
                // Delivers a list of each item's text, and an empty items array yields an empty
                // list.
                val array = data as AiChatArrayData
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(array.items.map { it.text }) as T
                )
            }

            28 -> {
                val error = data as CommandError
                Timber.e("I'm sorry Android, I'm afraid I can't do those: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(error) as T)
            }

            else -> {
                // Any kind outside 0 to 28, including negative ones, lands here and is read as
                // AiChatTextData, delivering only its text.
                val result = data as AiChatTextData
                deferred.complete(
                    SimpleResult.Success<Any?, CommandError>(result.text) as T
                )
            }
        }
    }

}
