/*
 * Loads the current user's reactions for one type page by page, then replaces the stored list with
 * everything loaded. Each request runs on the IO dispatcher, sharing one page counter. The store
 * update runs on the main dispatcher.
 */
package app.reaction

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class ReactionsPagingFetcher(
    val type: TargetableType,
    val targetId: Long
) {

    suspend fun CoroutineScope.fetchAll() {
        val loadedReactions = mutableListOf<Any?>()
        val pageRef = Ref.IntRef()
        pageRef.element = 1

        // ensureActive throws if the scope is cancelled, so no further request starts after
        // cancellation.
        ensureActive()
        var result = withContext(Dispatchers.IO) {
            ReactionsFetchTask(type, pageRef, targetId).fetch()
        }

        // keep loading pages until a request fails or returns an empty page
        do {
            val success = result as? SimpleResult.Success<*, *>

            if (success != null) {
                loadedReactions.addAll((success.data as ListData<*>).items)
            }

            pageRef.element += 1

            // Example: pages 1 and 2 return items and page 3 is empty, so three requests run and
            // the loop ends. A failed request also ends the loop, and the store is still
            // overwritten with the pages loaded so far, which may be none.
            if (success == null || !(success.data as ListData<*>).isNotEmpty()) {
                break
            }

            ensureActive()
            result = withContext(Dispatchers.IO) {
                ReactionsFetchTask(type, pageRef, targetId).fetch()
            }
        } while (true)

        withContext(Dispatchers.Main) {
            ReactionsStoreUpdater(type, loadedReactions).update()
        }
    }
}
