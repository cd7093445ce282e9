/*
 * Completes a CompletableDeferred with the outcome of a page load, so a callback-based load can be
 * awaited from a coroutine.
 */
package reactions.channels

import app.compose.theme.createFailure
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class PageLoadCompleter(
    val deferred: CompletableDeferred<Any?>,
    val option: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Options 0 and 2 expect ListData and complete with SimpleResult.Success. Options 1 and 3
        // expect a CommandError and complete with createFailure, given the error twice. Any other
        // option wraps the error in PageLoadResult.Error instead.
        when (option) {
            3 -> {
                val error = p1 as CommandError
                // Only the first complete call on a deferred takes effect; later calls return
                // false and leave the stored result unchanged.
                deferred.complete(createFailure(error, error))
            }

            2 -> {
                val listData = p1 as ListData<Any?>
                deferred.complete(SimpleResult.Success<Any?, CommandError>(listData))
            }

            1 -> {
                val error = p1 as CommandError
                deferred.complete(createFailure(error, error))
            }

            0 -> {
                val data = p1 as ListData<Any?>
                deferred.complete(SimpleResult.Success<Any?, CommandError>(data))
            }

            else -> {
                val error = p1 as CommandError
                deferred.complete(PageLoadResult.Error(error))
            }
        }
    }
}
