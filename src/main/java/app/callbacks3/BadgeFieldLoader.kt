/*
 * Loads a person's badge custom-field segments as a suspend function over a coroutine scope, which
 * the body never uses. On success it stores them on the person and runs onLoaded; on failure it
 * hands the error to onError.
 */
package app.callbacks3

import app.actions8.ActionRunner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Person
import com.syrino.android.data.repositories.Segments
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CoroutineScope

class BadgeFieldLoader(
    private val person: Person,
    private val onLoaded: ActionRunner,
    private val onError: MNConsumer<CommandError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val personId = person.person.id
        val fieldId = Network.current().badgeCustomFieldId
        // The page arguments 1 and 25 are fixed. The data is stored on the person before onLoaded
        // runs, so the listener already sees the new badge field.
        when (val result = Segments.getCustomFieldSegments(personId, fieldId, 1, 25)) {
            is SimpleResult.Success -> {
                person.badgeCustomField = result.data
                onLoaded.run()
            }
            is SimpleResult.Failure -> onError.accept(result.error)
        }
    }
}
