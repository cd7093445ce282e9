/*
 * Runs the enhance-text request through the callback-based network presenter and suspends until
 * one of its callbacks completes the result.
 */
package com.syrino.android.features.obberia.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.obberia.json.request.ObbeRiaRequestBody
import kotlinx.coroutines.CompletableDeferred

class ObbeRiaServiceImpl : ObbeRiaService {
    /**
     * A null response or a null error becomes CommandError.genericError(), so callers always get a
     * Failure with an error.
     */
    override suspend fun enhanceText(text: String, typeId: Int): SimpleResult<String, CommandError> {
        // Bridges the presenter's callbacks to this suspending function.
        val deferred = CompletableDeferred<SimpleResult<String, CommandError>>()
        // A non-null response gives Success with its text, which can be an empty string.
        NetworkPresenter.enhanceText(
            MBApplication.mainActivity,
            ObbeRiaRequestBody(text, typeId),
            { data ->
                deferred.complete(
                    if (data == null) SimpleResult.Failure(CommandError.genericError())
                    else SimpleResult.Success(data.text)
                )
            },
            { error -> deferred.complete(SimpleResult.Failure(error ?: CommandError.genericError())) },
        )
        // Returns only after one of the callbacks has completed the deferred.
        return deferred.await()
    }
}
