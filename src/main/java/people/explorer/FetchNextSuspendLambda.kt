/*
 * Suspending callable that forwards each invocation to the loader's fetchNext and returns its
 * result.
 */
package people.explorer

import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader

class FetchNextSuspendLambda(private val loader: PeopleExplorerLoader) {
    suspend operator fun invoke() = loader.fetchNext()
}
