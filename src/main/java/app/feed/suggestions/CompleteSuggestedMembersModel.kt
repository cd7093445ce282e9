package app.feed.suggestions

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import kotlinx.coroutines.CompletableDeferred

/** The nearby members list of the location prompt's complete view (LargeLocationPromptCard). */
typealias CompleteSuggestedMembersModel = ListIndexablePageableModel<Avatar>

/**
 * A page of nearby members arrived: they are appended as avatars and the waiting fetch gets the
 * page's size; like the other prompt suggestions, no further page is asked for.
 */
fun CompleteSuggestedMembersModel.onNearbyMembersLoaded(
    response: ListData<MemberData>,
    deferred: CompletableDeferred<Any?>
) {
    items.addAll(response.items.map { Avatar.createForPerson(it) })
    deferred.complete(PageLoadResult.Success(response.items.size, false))
}
