/*
 * Loads one member's badges for one custom field into a state flow that the screen observes. load
 * first fetches the member to fill in the first name, and then fetches the field's segments. Both
 * calls run on the injected dispatcher, and each state update happens back in viewModelScope.
 * Factory builds the model from the same three dependencies.
 */
package com.syrino.android.features.badges.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.data.models.Person
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.badges.models.BadgeListUiState
import com.syrino.android.features.customfields.repository.SegmentRepository
import com.syrino.android.features.peopleexplorer.services.MembersService
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Loads a member's badges for one custom field, and the member's first name for the title.
 */
class BadgeListFragmentModel(
    private val segmentRepository: SegmentRepository,
    private val membersService: MembersService,
    private val dispatcher: CoroutineDispatcher,
) : BaseComposeFragmentModel<BadgeListFragmentModel>() {

    /**
     * This private mutable state is exposed read-only as uiState. Each update copies the current
     * value, so a field set earlier, such as the first name, is kept.
     */
    private val state = MutableStateFlow(BadgeListUiState())
    val uiState: StateFlow<BadgeListUiState> = state

    /**
     * The name and the badges load one after the other, not in parallel. A failed name lookup is
     * ignored and leaves usersFirstName empty, and the badges still load.
     */
    fun load(userId: Long, customFieldId: Long) {
        viewModelScope.launch {
            val name = withContext(dispatcher) { membersService.getMember(userId) }
            if (name is SimpleResult.Success) {
                state.value = state.value.copy(usersFirstName = Person.create(name.data).firstName)
            }
            // Only page 1 is requested, with PAGE_SIZE (100) items. No further pages are asked
            // for, so the list holds at most that one page.
            when (val result = withContext(dispatcher) {
                segmentRepository.getCustomFieldSegments(userId, customFieldId, 1, PAGE_SIZE)
            }) {
                is SimpleResult.Success -> state.value = state.value.copy(isLoading = false, badges = result.data.items)
                is SimpleResult.Failure -> {
                    // On failure the badges keep their previous value, which is empty at first.
                    // isLoading is still cleared, so the screen stops showing progress.
                    Timber.w("Could not load badges: ${result.error.message}")
                    state.value = state.value.copy(isLoading = false)
                }
            }
        }
    }

    class Factory(
        private val segmentRepository: SegmentRepository,
        private val membersService: MembersService,
        private val dispatcher: CoroutineDispatcher,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            BadgeListFragmentModel(segmentRepository, membersService, dispatcher) as T
    }

    companion object {
        private const val PAGE_SIZE = 100
    }
}
