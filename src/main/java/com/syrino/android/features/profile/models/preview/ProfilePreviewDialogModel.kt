/*
 * Holds the Compose state for a profile preview popup: it loads one person, then that person's
 * supplemental data. fetchPerson sets personState to Loading and gets a Person in one of two ways.
 * For the signed-in user it refreshes that user and awaits the callback. For anyone else it asks
 * MembersService. On success it starts loadSupplementalData and then publishes Success. Both
 * states sit in mutableStateOf holders, so composables that read them recompose on each change.
 * Factory builds the model with the MembersService it was given.
 */
package com.syrino.android.features.profile.models.preview

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.peopleexplorer.services.MembersService
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel
import kotlinx.coroutines.CompletableDeferred

class ProfilePreviewDialogModel(private val membersService: MembersService) : BaseComposePopupModel() {
    /**
     * Backing Compose state for personState. Reads through the property getter are tracked, so
     * setting it recomposes readers.
     */
    private val personStateHolder = mutableStateOf<PersonState>(PersonState.Empty)
    var personState: PersonState
        get() = personStateHolder.value
        set(value) { personStateHolder.value = value }

    /**
     * The Empty action reads person only when invoked. It does nothing until personState is
     * Success, and after that it loads data for the person currently shown.
     */
    private val supplementalDataStateHolder = mutableStateOf<SupplementalDataState>(
        SupplementalDataState.Empty { person?.let { loadSupplementalData(it) } }
    )
    var supplementalDataState: SupplementalDataState
        get() = supplementalDataStateHolder.value
        set(value) { supplementalDataStateHolder.value = value }

    /**
     * Null while personState is Empty, Loading or Error.
     */
    val person: Person? get() = (personState as? PersonState.Success)?.person

    suspend fun fetchPerson(id: Long) {
        // A call made while a fetch is running returns at once and does not wait for that fetch's
        // result.
        if(personState is PersonState.Loading) return

        personState = PersonState.Loading
        // The current user is refreshed in place; any other member is fetched from the members service
        val result: SimpleResult<Person, CommandError> = if(User.current().id == id) {
            // Turns the callback-based refresh into a suspension. await resumes once either
            // onSuccess or onError completes the deferred.
            val deferred = CompletableDeferred<SimpleResult<Person, CommandError>>()
            User.current().refresh(
                onSuccess = { deferred.complete(SimpleResult.Success(Person.create(User.current().userData))) },
                onError = { error -> deferred.complete(SimpleResult.Failure(error)) }
            )
            deferred.await()
        } else {
            // Converts the member data into a Person and passes any CommandError through
            // unchanged.
            when(val r = membersService.getMember(id)) {
                is SimpleResult.Success -> SimpleResult.Success(Person.create(r.data))
                is SimpleResult.Failure -> SimpleResult.Failure(r.error)
            }
        }
        when(result) {
            is SimpleResult.Success -> {
                val person = result.data
                // Supplemental loading begins before personState becomes Success. Its own Loading
                // guard stops a second fetch from starting a parallel load.
                loadSupplementalData(person)
                personState = PersonState.Success(person, onEditClick = {})
            }
            is SimpleResult.Failure -> {
                personState = PersonState.Error(result.error) {}
            }
        }
    }

    fun loadSupplementalData(person: Person) {
        // Ignores repeat calls while a load is running. From Success or Error, a new call reloads.
        if(supplementalDataState is SupplementalDataState.Loading) return
        supplementalDataState = SupplementalDataState.Loading
        person.fetchAllSupplementalData(
            FragmentNavigator.getSubscriptionHandler(),
            { supplementalDataState = SupplementalDataState.Success },
            { error -> supplementalDataState = SupplementalDataState.Error(error) }
        )
    }

    class Factory(
        private val membersService: MembersService
    ) : ViewModelProvider.Factory {
        /**
         * The cast is checked by the exact class comparison below.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if(modelClass == ProfilePreviewDialogModel::class.java) {
                return ProfilePreviewDialogModel(membersService) as T
            }
            // Any other class, including subclasses, is rejected.
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }
}
