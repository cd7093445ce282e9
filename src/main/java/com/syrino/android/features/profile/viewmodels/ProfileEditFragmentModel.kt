/*
 * Holds the state of the profile edit screen and handles its actions. populateUser moves userState
 * from Empty to Loading to Success, optionally refreshing the current user first. Each Success
 * carries this model's handlers for location, custom field and about-me taps, and later results (a
 * location, an about-me suggestion, a loaded custom field page) rebuild Success by copying it.
 * Edits open drilldown fragments for a result and keep the returned request ids, and
 * onScrolledToTarget briefly highlights the custom field the screen was opened to. The user being
 * edited is always User.current(), which several methods change directly.
 */
package com.syrino.android.features.profile.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.profile.UserStateDelayCoroutine
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.syrino.android.contexts.MBApplication

class ProfileEditFragmentModel(
    val aboutMeUseCase: GetAboutMeQuestions,
) : BaseComposeFragmentModel<ProfileEditFragmentModel>() {
    /**
     * Null until onAboutMeSuggestionResult stores the id of the accepted suggestion.
     */
    var interactionId: Long? = null
    /**
     * Handlers that rebuild the screen first check for UserState.Success and return otherwise, so
     * a result that arrives while Empty or Loading leaves this unchanged.
     */
    var userState by mutableStateOf<UserState>(UserState.Empty)
    /**
     * Kept in the model, so the scroll position survives configuration changes that recreate the
     * fragment's views.
     */
    val scrollState by mutableStateOf(ScrollState(0))


    /**
     * Both writes copy the snapshot taken on entry, so the result replaces whatever userState held
     * while the use case was suspended. On failure the state returns to Default with this method
     * as its retry. On success the suggestion fragment opens right away, and onSubmit reopens it
     * with the same questions.
     */
    suspend fun fetchAboutMeQuestions() {
        val success = userState as? UserState.Success ?: return
        userState = success.copy(generatedAboutMeState = GeneratedAboutMeState.Loading)
        userState = success.copy(
            generatedAboutMeState = when (val result = aboutMeUseCase()) {
                is SimpleResult.Failure -> {
                    ToastUtil.showError(R.string.about_me_questions_error)
                    GeneratedAboutMeState.Default(onClicked = ::fetchAboutMeQuestions)
                }

                is SimpleResult.Success -> {
                    val fragment = AboutMeSuggestionFragment.create(result.data)
                    aboutMeQuestionsRequestId = FragmentNavigator.showFragmentForResult(fragment)
                    GeneratedAboutMeState.Success(
                        aboutMeQuestions = result.data,
                        onSubmit = {
                            aboutMeQuestionsRequestId = FragmentNavigator.showFragmentForResult(
                                AboutMeSuggestionFragment.create(result.data)
                            )
                        },
                    )
                }
            }
        )
    }

    /**
     * Each holds the id returned by the latest showFragmentForResult call for that screen; a new
     * tap overwrites the previous id.
     */
    var aboutMeQuestionsRequestId = ""
    var customFieldRequestId = ""
        private set
    var locationRequestId = ""

    /**
     * Only the user's selected segments for this field are emptied; userState is not rebuilt here.
     */
    fun onCustomFieldClearClicked(customField: CustomField) {
        User.current().setSelectedSegments(customField.id, listOf())
    }

    fun onCustomFieldEditClicked(customField: CustomField) {
        // Only long text and dropdown fields open an editor. The other types and a missing type
        // are reported to the server and leave customFieldRequestId as it was.
        when (customField.responseType) {
            ResponseType.LONG_TEXT -> {
                val fragment = LongTextCustomFieldFragment.createFor(customField)
                customFieldRequestId = FragmentNavigator.showFragmentForResult(fragment)
            }

            ResponseType.DROPDOWN_SINGLE_SELECT,
            ResponseType.DROPDOWN_MULTI_SELECT -> {
                val fragment = CustomFieldsDrilldownFragment.createFor(customField)
                customFieldRequestId = FragmentNavigator.showFragmentForResult(fragment)
            }

            ResponseType.BADGE,
            ResponseType.SHORT_TEXT,
            ResponseType.TAG,
            null -> Log.toServer(
                Log.Label.UNEXPECTED_FAULT,
                "Unexpected edit custom field tap from ProfileEdit: id: ${customField.id}, type ${customField.responseType}"
            )
        }
    }

    private fun onLocationEditClicked() {
        val fragment = LocationDrilldownFragment()
        locationRequestId = FragmentNavigator.showFragmentForResult(fragment)
    }

    /**
     * The location is stored on the user even when the screen is not in Success; the state is
     * rebuilt only when it is.
     */
    fun onLocationResult(result: LocationData) {
        User.current().locationData = result
        val success = userState as? UserState.Success ?: return
        userState = success.copy(
            user = User.current(),
            onLocationChanged = ::onLocationEditClicked,
        )
    }

    fun onSaveProfile(
        fragment: ProfileEditFragment,
        onComplete: () -> Unit,
    ) {
        LoadingDialog.showDark()
        // The loading dialog is closed on both paths, but onComplete only runs after a successful
        // commit.
        // Saved (ActionDispatcher2 12): an introduction the AI wrote is rated, the profile that opened this screen takes the
        // saved changes (ProfileFragment.onFragmentResult), then onComplete
        User.current().commitChanges(
            FragmentNavigator.subscriptionHandler,
            actions.ActionDispatcher2(12, fragment, this, onComplete),
            { LoadingDialog.close() },
        )
    }

    /**
     * With refresh false the current user is shown at once, so one call goes Empty, Loading,
     * Success. With refresh true, Success waits for User.current().refresh, and an error returns
     * the state to Empty, which lets a later call pass the guard below and retry.
     */
    fun populateUser(
        refresh: Boolean,
        scrollTarget: ProfileEditScrollTarget,
    ) {
        // Do not attempt to load if we're already loading
        if (userState == UserState.Loading) return

        userState = UserState.Loading

        // Only its value is read, once, when Success is built; onScrolledToTarget later reads the
        // target back from that Success.
        val scrollTargetState =
            mutableStateOf(ScrollTargetState(scrollTarget, ::onScrolledToTarget))

        val onSuccess = {
            userState = UserState.Success(
                user = User.current(),
                onLocationChanged = ::onLocationEditClicked,
                onCustomFieldEditClicked = ::onCustomFieldEditClicked,
                onCustomFieldClearClicked = ::onCustomFieldClearClicked,
                scrollTargetState = scrollTargetState.value,
                generatedAboutMeState = GeneratedAboutMeState.Default(onClicked = ::fetchAboutMeQuestions),
            )
            // The custom fields' first page (the model set up in init); each page loaded refreshes Success.
            MBApplication.scope.launch { User.current().customFields.nextPageLoadStrategy.fetchMore() }
        }

        if (!refresh) onSuccess()
        else User.current().refresh(
            onSuccess = { onSuccess() },
            onError = { userState = UserState.Empty },
        )
    }

    class Factory(
        private val aboutMeUseCase: GetAboutMeQuestions,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other class fails here with IllegalArgumentException, which is what makes the
            // unchecked cast below hold.
            require(modelClass == ProfileEditFragmentModel::class.java) {
                "Unknown ViewModel class: ${modelClass.simpleName}"
            }
            @Suppress("UNCHECKED_CAST")
            return ProfileEditFragmentModel(aboutMeUseCase) as T
        }
    }

    var customFieldScrollTargetState by mutableStateOf<CustomFieldScrollTargetState?>(null)

    /**
     * Runs after the properties declared above it, so userState exists when the listener reads it.
     * Each new model replaces the current user's custom fields with a fresh pageable model whose
     * page loads refresh Success with User.current(); populateUser starts its first page.
     */
    init {
        User.current().customFields = CustomFieldsPageableModel(
            User.current().id,
            false,
            CustomFieldVisiblityType.PUBLIC,
            false,
            true,
        ).apply {
            nextPageLoadStrategy.onPageLoadListener = {
                val success = userState as? UserState.Success
                if (success != null) {
                    userState = success.copy(user = User.current())
                }
            }
        }
    }

    /**
     * Passed to ScrollTargetState in populateUser. Only a custom field target with an id does
     * anything: that field is marked HIGHLIGHTED, and coroutineScope keeps this call suspended
     * until the work started inside it ends. Any other target leaves the state as it is.
     */
    suspend fun onScrolledToTarget() {
        val success = userState as? UserState.Success ?: return
        val scrollTarget = success.scrollTargetState?.scrollTarget

        if (
            scrollTarget is ProfileEditScrollTarget.CustomField &&
            scrollTarget.customFieldId != null
        ) {
            userState = success.copy(
                scrollTargetState = success.scrollTargetState?.copy(
                    scrollTarget = scrollTarget.copy(
                        customFieldScrollTargetState = CustomFieldScrollTargetState.HIGHLIGHTED(scrollTarget.customFieldId)
                    )
                )
            )
            // Drop the highlight again once the highlighted state has been shown
            coroutineScope {
                // Four seconds later this restores the snapshot taken on entry, less its scroll
                // target, so any state change made in between is lost.
                UserStateDelayCoroutine(this@ProfileEditFragmentModel, success)()
            }
        }
    }

    /**
     * The about-me text field is updated in place before the copy. The this. qualifier is needed
     * because the parameter has the same name as the property.
     */
    fun onAboutMeSuggestionResult(interactionId: Long) {
        val success = userState as? UserState.Success ?: return
        success.textFieldValues.aboutMeTextFieldValue.setTextAndPlaceCursorAtEnd(User.current().introductionText)
        this.interactionId = interactionId
        userState = success.copy(
            generatedAboutMeState = GeneratedAboutMeState.Complete,
        )
    }
}
