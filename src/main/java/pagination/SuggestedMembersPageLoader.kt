package pagination

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.segment.CompleteSuggestedMembersModel
import kotlinx.coroutines.CompletableDeferred

/**
 * Loads the members suggested on a completed segment prompt: one page of members similar to the
 * current user, appended to the model as avatars. Like the other prompt suggestions it reports no
 * further pages.
 */
class SuggestedMembersPageLoader(
    private val model: CompleteSuggestedMembersModel,
    private val unused: Any?
) : suspend () -> PageLoadResult {

    override suspend fun invoke(): PageLoadResult {
        val deferred = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getSimilarMembers(
            page = 1,
            perPage = PAGE_SIZE,
            onSuccess = MNConsumer<ListData<MemberData>> { data ->
                model.items.addAll(data.items.map { Avatar.createForPerson(it) })
                deferred.complete(PageLoadResult.Success(data.items.size, false))
            },
            onError = MNConsumer<CommandError> { error -> deferred.complete(PageLoadResult.Error(error)) }
        )
        return deferred.await()
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
