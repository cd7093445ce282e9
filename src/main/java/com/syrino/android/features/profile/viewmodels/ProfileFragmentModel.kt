/*
 * Backs a profile screen with Compose state: it loads a person, then tracks supplemental data,
 * similarities, the follow button, the sender's gamification summary and private-chat
 * availability. fetchPerson refreshes the current user when the id is theirs and otherwise asks
 * MembersService, then publishes PersonState and seeds the follow button and chat flag. Each
 * loader returns early while its state is Loading, and its Error or Empty state carries a callback
 * back into the same loader for retries. Follow actions first check the button against
 * User.current(), so a stale button is corrected instead of sending a request. Factory builds the
 * model with its MembersService.
 */
package com.syrino.android.features.profile.viewmodels

import app.profile.ProfileFragmentCallbacks
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import app.profile.UnfollowDialogContent
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.features.peopleexplorer.services.MembersService
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.ProfileScrollTargetState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class ProfileFragmentModel(
    private val memberService: MembersService
) : BaseComposeFragmentModel<ProfileFragmentModel>() {
    val scrollState = ScrollState(0)
    val collapsingToolbarState = CollapsingToolbarLayoutState(CollapsingToolbarState())
    /**
     * Holds the id returned by showFragmentForResult when the edit screen is opened.
     */
    var profileEditRequestId: String? = null

    var personState: PersonState by mutableStateOf(PersonState.Empty)
    /**
     * The Empty and Error states hold a reference to the matching refresh method, so the UI can
     * start or retry a load without calling the model directly.
     */
    var supplementalDataState: SupplementalDataState by mutableStateOf(
            SupplementalDataState.Empty(::refreshSupplementalData))
    var similaritiesState: SimilaritiesState by mutableStateOf(
            SimilaritiesState.Empty(::refreshSimilarities))
    var followButtonState: FollowButtonState by mutableStateOf(FollowButtonState.Loading)
    var currentUserGamificationSummaryState: CurrentUserGamificationSummaryState
            by mutableStateOf(CurrentUserGamificationSummaryState.Empty())
    var streakCalendarSeen = false
    var isPrivateChatEnabled: Boolean by mutableStateOf(false)

    /**
     * Null until fetchPerson reaches Success, so the gift and chat handlers below do nothing
     * before then.
     */
    val person: Person?
        get() = (personState as? PersonState.Success)?.person

    /* -------------------------------------------------------------------------------------------
     * Callbacks
     -------------------------------------------------------------------------------------------*/
    private fun onScrolledToTarget() {
        // Only a loaded profile has a scroll target; setting it to null keeps the target from
        // being handed to the screen again.
        val personState = personState as? PersonState.Success ?: return
        this.personState = personState.copy(scrollTargetState = null)
    }

    fun onEditProfileClicked(scrollTarget: ProfileEditScrollTarget) {
        profileEditRequestId = FragmentNavigator.showFragmentForResult(
            ProfileEditFragment.create(scrollTarget, false)
        )
    } /* -------------------------------------------------------------------------------------------
     * Similarity
     -------------------------------------------------------------------------------------------*/
    fun refreshSimilarities(person: Person) {
        // Re-entry guard: a call made while a fetch is in flight is dropped, so at most one
        // similarities request runs at a time.
        if (similaritiesState is SimilaritiesState.Loading) return
        similaritiesState = SimilaritiesState.Loading
        person.fetchSimilarities(
            FragmentNavigator.subscriptionHandler,
            { similarities ->
                similaritiesState = SimilaritiesState.Success(
                    similarities,
                    ::refreshSimilarities
                )
            },
            {
                // The error keeps the person so a retry through the stored reference fetches for
                // the same profile.
                similaritiesState = SimilaritiesState.Error(it, person, ::refreshSimilarities)
            }
        )
    } /* -------------------------------------------------------------------------------------------
     * Supplemental Data
     -------------------------------------------------------------------------------------------*/
    fun refreshSupplementalData(person: Person) {
        if (supplementalDataState is SupplementalDataState.Loading) return
        supplementalDataState = SupplementalDataState.Loading
        person.fetchAllSupplementalData(
            FragmentNavigator.subscriptionHandler,
            {
                // Success carries no payload here.
                supplementalDataState = SupplementalDataState.Success
            },
            {
                supplementalDataState = SupplementalDataState.Error(
                    it,
                    person,
                    ::refreshSupplementalData
                )
            }
        )
    } /* -------------------------------------------------------------------------------------------
     * Follow Functions
     -------------------------------------------------------------------------------------------*/
    fun toggleFollow(person: Person) {
        // Corrects a stale button first: if it shows NotFollowing but the user already follows
        // this id, it becomes Following and the check below returns.
        updateFollowState(person)
        // Loading and Following stop here; only a NotFollowing button sends a follow request.
        if (followButtonState !is FollowButtonState.NotFollowing) return
        followButtonState = FollowButtonState.Loading
        NetworkPresenter.followUser(
            null,
            person.id,
            {
                // Increment the follower count in the UI
                person.followers = person.followers + 1
                // The follower count is raised only after the server accepts, e.g. 10 becomes 11,
                // and the button now opens the unfollow dialog.
                followButtonState = FollowButtonState.Following { showUnfollowDialog(person) }
            },
            {
                // On failure the button goes back to NotFollowing with a retry action, and the
                // follower count is left unchanged.
                followButtonState = FollowButtonState.NotFollowing { toggleFollow(person) }
            }
        )
    }

    fun updateFollowState(person: Person) {
        when (followButtonState) {
            // A pending request owns the button, so no correction is made while Loading.
            FollowButtonState.Loading -> return
            is FollowButtonState.Following -> {
                if (User.current().hasFollowedMember(person.id)) return
                // Follow status was lost elsewhere, so the shown count drops by one (10 becomes 9)
                // and the button flips.
                person.followers = person.followers - 1
                followButtonState = FollowButtonState.NotFollowing { toggleFollow(person) }
            }

            is FollowButtonState.NotFollowing -> {
                if (!User.current().hasFollowedMember(person.id)) return
                person.followers = person.followers + 1
                followButtonState = FollowButtonState.Following { showUnfollowDialog(person) }
            }
        }
    }

    /** The names first-commit app/profile ProfileFollowCallback / ProfileRefreshAction call. */
    fun confirmUnfollow(person: Person) = showUnfollowDialog(person)
    fun loadSupplementalData(person: Person) = refreshSupplementalData(person)
    fun loadSimilarities(person: Person) = refreshSimilarities(person)

    fun showUnfollowDialog(person: Person) {
        // Same check as in toggleFollow: if the user no longer follows this person, the button
        // flips to NotFollowing and no dialog opens.
        updateFollowState(person)
        if (followButtonState !is FollowButtonState.Following) return

        // The dialog content calls invoke() on an UnfollowDialogContent built from this model and
        // the person.
        SmallDialog {
            with(UnfollowDialogContent(this@ProfileFragmentModel, person)) { invoke() }
        }.show()
    } /* -------------------------------------------------------------------------------------------
     * Data Functions
     -------------------------------------------------------------------------------------------*/
    suspend fun fetchPerson(id: Long, scrollTarget: ProfileScrollTarget) {
        // Ignores a repeat call while loading; after an Error the guard passes, so the stored
        // retry can run.
        if (personState is PersonState.Loading) return
        personState = PersonState.Loading

        // The scroll target is wrapped before the request, and its value is handed to the Success
        // state; onScrolledToTarget clears it later.
        val scrollTargetState = mutableStateOf(
            ProfileScrollTargetState(
                scrollTarget,
                ::onScrolledToTarget
            )
        )
        // For the signed-in user's own id, the profile comes from refreshing User.current()
        // instead of from MembersService.
        val result: SimpleResult<Person, CommandError> = if (User.current().id == id) {
            // Turns the callback-based refresh into a suspending result: whichever callback runs
            // first completes the deferred.
            val deferred = CompletableDeferred<SimpleResult<Person, CommandError>>()
            User.current().refresh(
                onSuccess = { deferred.complete(SimpleResult.Success(Person.create(User.current().userData))) },
                onError = { deferred.complete(SimpleResult.Failure(it)) }
            )
            // Suspends until refresh reports success or error; if neither callback runs,
            // fetchPerson never resumes.
            deferred.await()
        } else {
            // The error is rewrapped so both branches give a SimpleResult of Person, not of the
            // raw member data.
            when (val result = memberService.getMember(id)) {
                is SimpleResult.Failure -> SimpleResult.Failure(result.error)
                is SimpleResult.Success -> SimpleResult.Success(Person.create(result.data))
            }
        }
        when (result) {
            is SimpleResult.Failure -> {
                // The retry lambda calls fetchPerson again with the same id and scroll target.
                personState = PersonState.Error(
                    result.error,
                    { fetchPerson(id, scrollTarget) }
                )
            }

            is SimpleResult.Success -> {
                val person = result.data
                personState =
                    PersonState.Success(person, ::onEditProfileClicked, scrollTargetState.value)
                // The own profile gets no follow button state, so it keeps its previous value,
                // which starts as Loading.
                if (!person.isCurrentUser) {
                    followButtonState = if (User.current().hasFollowedMember(person.id)) {
                        FollowButtonState.Following { showUnfollowDialog(person) }
                    } else {
                        FollowButtonState.NotFollowing { toggleFollow(person) }
                    }
                }
                // Set on every successful load, including the user's own profile.
                isPrivateChatEnabled = person.canChatWithCurrentUser()
            }
        }
    } /* -------------------------------------------------------------------------------------------
     * Current User Gamification Summary Functions
     -------------------------------------------------------------------------------------------*/
    fun onSendGift() {
        // Returns when no person is loaded or a summary fetch is already running, so a double tap
        // sends only one request.
        if (person.isNull() || currentUserGamificationSummaryState == CurrentUserGamificationSummaryState.Loading) {
            Timber.w("Person is null, cannot send gift.")
            return
        }
        // Loading doubles as the re-entry guard for the check above.
        currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Loading

        // With the sender's points loaded, the gift dialog opens (ProfileFragmentCallbacks kind 1).
        val onSummaryLoaded: (Person) -> Unit = { currentUser -> ProfileFragmentCallbacks(this, 1).invoke(currentUser) }
        // Resetting to Empty on failure clears the guard, so a later tap can try again.
        val onSummaryFailed: (Throwable) -> Unit = { error ->
            Timber.e(error)
            currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty()
        }
        // The points fetched are the sender's, taken from the current user, not the profile being
        // viewed, and only the gamification summary is requested.
        val currentUser = User.current().toPerson()
        currentUser.fetchSupplementalData(
            FragmentNavigator.subscriptionHandler,
            { onSummaryLoaded(currentUser) },
            { onSummaryFailed(it) },
            Person.SupplementalData.GAMIFICATION_SUMMARY
        )
    }

    /**
     * Updates the displayed person from the current user.
     */
    fun onUserUpdated() {
        val personState = personState as? PersonState.Success ?: return
        // Updates the person object in place.
        personState.person.updateFromCurrentUser()
        // The copy holds a new lambda, so it is not equal to the old state and mutableStateOf
        // records a change even though the person object is the same.
        this.personState = personState.copy(
            person = personState.person,
            onEditClick = { scrollTarget -> onEditProfileClicked(scrollTarget) }
        )
    }

    fun handleChatRealtime(event: ToggleMemberPrivateChatEvent) {
        // Only events for the displayed person apply; events for other members are ignored.
        if (person?.id == event.userId) {
            person?.handlePrivateChatRealtime(event)
            // Re-reads chat permission after the event; with no loaded person it is false.
            isPrivateChatEnabled = person?.canChatWithCurrentUser() ?: false
        }
    }

    fun handleChatRealtime(event: TogglePrivateChatEvent) {
        // This event is applied to the displayed person with no id check.
        person?.handlePrivateChatRealtime(event)
        isPrivateChatEnabled = person?.canChatWithCurrentUser() ?: false
    }

    class Factory(private val memberService: MembersService) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Matches the exact class only; subclasses or other ViewModel types fall through to
            // the exception.
            if (modelClass == ProfileFragmentModel::class.java) {
                @Suppress("UNCHECKED_CAST")
                return ProfileFragmentModel(memberService) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }
}
