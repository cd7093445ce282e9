/*
 * Holds the own-profile tab's Compose state and loads it in a fixed order. fetchPerson refreshes
 * the current User, publishes a PersonState.Success built from it, and then starts
 * loadSupplementalData for that person. A listener registered once on the User swaps in the fresh
 * person and resets the supplemental state to Empty whenever the user's data updates. screenModel
 * is rebuilt from the current network on every read.
 */
package com.syrino.android.features.profile.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.gamification.models.GameCenterScreenModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CompletableDeferred

/**
 * Model of the signed-in member's own profile tab: the game center (points, gifts, streaks) on
 * top of the settings list.
 */
class YourProfileFragmentModel : BaseComposeFragmentModel<YourProfileFragmentModel>() {

    var personState: PersonState by mutableStateOf(PersonState.Empty)
    /**
     * Empty carries loadSupplementalData so the screen can start the load itself.
     */
    var supplementalDataState: SupplementalDataState by mutableStateOf(SupplementalDataState.Empty(::loadSupplementalData))

    /**
     * The JVM name is changed because the property's generated setter already has the name
     * setSupplementalDataState.
     */
    @JvmName("updateSupplementalDataState")
    fun setSupplementalDataState(state: SupplementalDataState) { supplementalDataState = state }

    /** Unread help-center conversations, shown on the settings list. */
    var helpCenterIndicatorCount: Int by mutableIntStateOf(0)

    val person: Person?
        get() = (personState as? PersonState.Success)?.person

    /**
     * Each read builds a new model from the current user and network, so flag changes show without
     * any cached copy.
     */
    val screenModel: GameCenterScreenModel
        get() = GameCenterScreenModel(
            personId = User.current().id,
            giftDefinitionList = Network.current().giftDefinitions,
            shouldShowGifts = Network.current().isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_POINTS),
            shouldShowStreaks = Network.current().isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_STREAKS),
        )

    /** Set once the model follows the member's changes (User's data-updated listeners). */
    private var followsUser = false

    /** Refreshes the current member and then their supplemental data; from then on a change of the member (a saved profile) shows here. */
    suspend fun fetchPerson(personId: Long) {
        // A second call while one is running returns at once, leaving the running fetch to set the
        // state.
        if (personState is PersonState.Loading) return
        personState = PersonState.Loading

        // Turns the callback-style refresh into a suspend wait: success completes with null, and
        // failure completes with the error.
        val loaded = CompletableDeferred<CommandError?>()
        User.current().refresh(
            onSuccess = MNAction { loaded.complete(null) },
            onError = MNConsumer { loaded.complete(it) },
        )
        val error = loaded.await()
        if (error != null) {
            // Retry runs the whole fetch again, including the refresh.
            personState = PersonState.Error(error) { fetchPerson(personId) }
            return
        }

        val person = User.current().toPerson()
        personState = PersonState.Success(person, ::onEditProfileClicked)
        // The listener is registered only on the first successful fetch, so repeated fetches do
        // not stack listeners.
        if (!followsUser) {
            followsUser = true
            User.current().addDataUpdatedEventListener(MNAction {
                // Updates are ignored while loading or after an error, so they cannot overwrite
                // those states.
                if (personState is PersonState.Success) {
                    personState = PersonState.Success(User.current().toPerson(), ::onEditProfileClicked)
                    // The fresh person has none of the loaded supplemental data (points, streaks): the screen loads it again.
                    supplementalDataState = SupplementalDataState.Empty(::loadSupplementalData)
                }
            })
        }
        // This runs after Success is published, so the header shows while the supplemental data
        // loads.
        loadSupplementalData(person)
    }

    fun loadSupplementalData(person: Person) {
        // A call while a load is running is ignored. Error's retry passes the same person back
        // here.
        if (supplementalDataState is SupplementalDataState.Loading) return
        supplementalDataState = SupplementalDataState.Loading
        person.fetchAllSupplementalData(
            FragmentNavigator.subscriptionHandler,
            { supplementalDataState = SupplementalDataState.Success },
            { supplementalDataState = SupplementalDataState.Error(it, person, ::loadSupplementalData) },
        )
    }

    private fun onEditProfileClicked(scrollTarget: com.syrino.android.features.profile.constants.ProfileEditScrollTarget) {
        FragmentNavigator.showFragment(ProfileEditFragment.create(scrollTarget))
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = YourProfileFragmentModel() as T
    }
}
