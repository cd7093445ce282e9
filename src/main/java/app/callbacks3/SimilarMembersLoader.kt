/*
 * Loads members similar to a person through a newly built members service and use case. On success
 * it keeps the returned items on the person and calls the success factory; on failure it passes
 * the error to the dialog action. Diagnostics about exposed types are suppressed for the whole
 * file.
 */
@file:Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.callbacks3

import com.syrino.android.data.models.Person
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import com.syrino.android.features.peopleexplorer.usecases.GetSimilarMembersUseCaseImpl
import app.live.BroadcastDialogAction
import app.databinding.ViewBindingFactory
import kotlinx.coroutines.CoroutineScope

class SimilarMembersLoader(
    private val person: Person,
    private val onError: BroadcastDialogAction,
    private val onSuccess: ViewBindingFactory
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val service = MembersServiceImpl()
        val useCase = GetSimilarMembersUseCaseImpl(service)
        // Requests SIMILARITY_SIZE, that is 13, members. Each invocation builds a new service and
        // use case, so no instance is reused between calls.
        val result = useCase(person.id, SIMILARITY_SIZE)
        when (result) {
            is SimpleResult.Success -> {
                person.similarMembersList = result.data.items
                onSuccess.invoke()
            }
            is SimpleResult.Failure -> onError.invoke(result.error)
        }
    }

    companion object {
        internal const val SIMILARITY_SIZE = 13
    }
}
