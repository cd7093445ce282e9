/*
 * Backs the settings screen for the current user's private custom-field responses: it builds a
 * non-paginated field list that includes drafts, attaches it to the user, and exposes scroll,
 * highlight and saving state to Compose. Edit taps are routed by response type to a drilldown or
 * long-text screen, and save commits the user's changes. A requested scroll target starts as
 * LOADING; a page load then hands it its onLoaded signal, leading to highlight and scroll. The
 * nested Factory creates this model.
 */
package com.syrino.android.features.settings.viewmodels

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.settings.ClearScrollTargetCoroutine
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.coroutineScope

class SettingsPrivateResponsesFragmentModel :
    BaseComposeFragmentModel<SettingsPrivateResponsesFragmentModel>() {

    val customFields = CustomFieldsPageableModel(
        authorId = User.current().id,
        allowPagination = false,
        visibilityType = CustomFieldVisiblityType.PRIVATE,
        useInbox = false,
        showDrafts = true).also { model ->
        User.current().customFields = model
        // Only a pending LOADING target reacts to a page load; a highlighted or null target is
        // left as it is.
        model.nextPageLoadStrategy.onPageLoadListener = {
            val state = customFieldScrollTargetState
            if (state is CustomFieldScrollTargetState.LOADING) {
                state.onLoaded()
            }
        }
    }
    val lazyListState = LazyListState()
    val galteTroModel = GalteTroModel<Long, CustomField>(customFields)

    /**
     * Holds the request id from the latest showFragmentForResult call; it stays empty until a
     * dropdown or long-text edit opens a screen.
     */
    var drilldownSelectRequestId = ""
        private set

    var isSaving: Boolean by mutableStateOf(false)

    var customFieldScrollTargetState: CustomFieldScrollTargetState? by mutableStateOf(null)

    // Highlights the target field and scrolls to it, or towards the end of the list if it isn't loaded yet
    suspend fun onFirstPageLoaded(customFieldId: Long) {
        // Example: with 20 loaded items, the id absent and more pages pending, the list scrolls to
        // index 19, the last loaded row; if it is absent and nothing more remains, no scroll
        // happens but the highlight is still set.
        val index = customFields.items.indexOfFirst { it.id == customFieldId }
        customFieldScrollTargetState = CustomFieldScrollTargetState.HIGHLIGHTED(customFieldId)
        if (index >= 0) {
            lazyListState.animateScrollToItem(index)
        } else if (customFields.nextPageLoadStrategy.hasMore) {
            lazyListState.animateScrollToItem(customFields.items.size - 1)
        }
        // The highlight is cleared four seconds after the scroll animation returns.
        coroutineScope {
            ClearScrollTargetCoroutine(this@SettingsPrivateResponsesFragmentModel).run()
        }
    }

    fun onCustomFieldEdit(customField: CustomField) {
        // Missing, short text, tag and badge types open nothing; the tap is only reported to the
        // server, and drilldownSelectRequestId keeps its previous value.
        when (customField.responseType) {
            null, ResponseType.SHORT_TEXT, ResponseType.TAG, ResponseType.BADGE -> {
                Log.toServer(
                    label = Log.Label.UNEXPECTED_FAULT,
                    message = "Unexpected edit custom field tap from Private Responses: " +
                            "id: ${customField.id}, type: ${customField.responseType}"
                )
            }
            ResponseType.DROPDOWN_SINGLE_SELECT,
            ResponseType.DROPDOWN_MULTI_SELECT -> {
                // Both dropdown kinds share the drilldown screen, and the returned id replaces any
                // earlier request id.
                drilldownSelectRequestId = FragmentNavigator.showFragmentForResult(
                    CustomFieldsDrilldownFragment.createFor(customField)
                )
            }
            ResponseType.LONG_TEXT -> {
                drilldownSelectRequestId = FragmentNavigator.showFragmentForResult(
                    LongTextCustomFieldFragment.createFor(customField)
                )
            }
        }
    }

    fun onSave() {
        // Ignores taps while a commit is in flight; both callbacks passed to commitChanges reset
        // the flag, so a retry is possible after either outcome.
        if (isSaving) return
        isSaving = true
        User.current().commitChanges(
            FragmentNavigator.getSubscriptionHandler(),
            {
                isSaving = false
            },
            {
                isSaving = false
            }
        )
    }

    fun setCustomFieldIdScrollTarget(customFieldId: Long?) {
        // A null id leaves any existing scroll target unchanged.
        if (customFieldId == null) return
        customFieldScrollTargetState =
            CustomFieldScrollTargetState.LOADING(customFieldId) {
                onFirstPageLoaded(customFieldId)
            }
    }

    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this exact class is supported; any other requested class throws
            // IllegalArgumentException.
            if (modelClass != SettingsPrivateResponsesFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            // The unchecked cast matches because modelClass was just checked to equal this class.
            @Suppress("UNCHECKED_CAST")
            return SettingsPrivateResponsesFragmentModel() as T
        }
    }

}
