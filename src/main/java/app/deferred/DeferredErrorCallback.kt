/*
 * Routes one callback value into a CompletableDeferred, and the integer mode fixed at construction
 * decides how that value is cast, wrapped and logged. Error modes expect a CommandError and
 * complete with SimpleResult.Failure or PageLoadResult.Error, some after logging it or showing a
 * dialog. Success modes expect a ListData, List, Boolean, answer or quiz attempt, and most wrap it
 * in SimpleResult.Success. Mode 17 passes the deferred and the value to NotificationManager and
 * does not complete it here. Each caller must pair a mode with the value type it passes and with
 * the T its deferred was declared for.
 */
package app.deferred

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Completes the deferred with the outcome of a request; mode selects how the received value is handled.
 */
class DeferredErrorCallback<T> (
    val deferred: CompletableDeferred<T>,
    val mode: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * The casts to T are unchecked, so a deferred declared with a type that does not match the
     * branch's result only fails where its value is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any?) {
        // If t is not the type the chosen branch casts to, a ClassCastException is thrown before
        // complete, and the deferred stays uncompleted. A second complete on an already completed
        // deferred has no effect.
        when (mode) {
            0 -> {
                val error = t as CommandError
                Timber.e("I'm sorry Android, I'm afraid I can't do that: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            1 -> {
                // Only mode 1 completes with the raw value and no wrapper, so T must be Boolean
                // for this mode.
                val value = t as Boolean
                deferred.complete(value as T)
            }
            2 -> {
                val error = t as CommandError
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            3 -> {
                val error = t as CommandError
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            4 -> {
                val error = t as CommandError
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            5 -> {
                val locations = t as ListData<Any?>
                // toList copies the items into a new List. For example, a ListData holding two
                // locations completes with Success of a two-element list, while modes 7, 9 and 11
                // pass the ListData itself.
                deferred.complete(SimpleResult.Success<Any?, CommandError>(locations.items.toList()) as T)
            }
            6 -> {
                val error = t as CommandError
                Timber.d("Failed to query for locations: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            7 -> {
                val customFields = t as ListData<Any?>
                deferred.complete(SimpleResult.Success<Any?, CommandError>(customFields) as T)
            }
            8 -> {
                val error = t as CommandError
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            9 -> {
                val customFields = t as ListData<Any?>
                deferred.complete(SimpleResult.Success<Any?, CommandError>(customFields) as T)
            }
            10 -> {
                val error = t as CommandError
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            11 -> {
                val customFields = t as ListData<Any?>
                deferred.complete(SimpleResult.Success<Any?, CommandError>(customFields) as T)
            }
            12 -> {
                val error = t as CommandError
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            13 -> {
                val error = t as CommandError
                // Modes 13, 18, 27 and 28 complete with PageLoadResult.Error instead of
                // SimpleResult, so their deferred must be typed for page load results.
                deferred.complete(PageLoadResult.Error(error) as T)
            }
            14 -> {
                val error = t as CommandError
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            15 -> {
                val list = t as List<*>
                deferred.complete(SimpleResult.Success<Any?, CommandError>(list) as T)
            }
            16 -> {
                val error = t as CommandError
                // Only mode 16 shows the error to the user. The other error modes only log it or
                // stay silent.
                DialogUtil.showError(error)
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            // This branch does not complete the deferred itself. Any completion is left to
            // appendLoadedPage, which receives the deferred cast to a PageLoadResult deferred.
            17 -> NotificationManager.appendLoadedPage(deferred as CompletableDeferred<PageLoadResult>, t as ListData<com.syrino.android.data.json.NotificationData>)
            18 -> {
                val error = t as CommandError
                deferred.complete(PageLoadResult.Error(error) as T)
            }
            19 -> {
                val answer = t as AnswerData
                deferred.complete(SimpleResult.Success<Any?, CommandError>(answer) as T)
            }
            20 -> {
                val error = t as CommandError
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            21 -> {
                val attempt = t as QuizAttemptData
                deferred.complete(SimpleResult.Success<Any?, CommandError>(attempt) as T)
            }
            22 -> {
                val error = t as CommandError
                Timber.d("Failed to submit quiz attempt: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            23 -> {
                val attempt = t as QuizAttemptData
                deferred.complete(SimpleResult.Success<Any?, CommandError>(attempt) as T)
            }
            24 -> {
                val error = t as CommandError
                Timber.d("Failed to query for given quiz attempt: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            25 -> {
                val attempt = t as QuizAttemptThinData
                deferred.complete(SimpleResult.Success<Any?, CommandError>(attempt) as T)
            }
            26 -> {
                val error = t as CommandError
                Timber.d("Failed to query for latest quiz attempt: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any, CommandError>(error) as T)
            }
            27 -> {
                val error = t as CommandError
                Timber.e(error)
                deferred.complete(PageLoadResult.Error(error) as T)
            }
            28 -> {
                val error = t as CommandError
                Timber.e(error)
                deferred.complete(PageLoadResult.Error(error) as T)
            }
            else -> {
                // Every mode not matched above, including negative values and anything above 28,
                // lands here and must be given a ListData.
                val hashtags = t as ListData<Any?>
                deferred.complete(SimpleResult.Success<Any?, CommandError>(hashtags.items.toList()) as T)
            }
        }
    }
}
