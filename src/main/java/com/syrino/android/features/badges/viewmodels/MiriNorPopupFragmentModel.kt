/*
 * Loads one badge for the popup and publishes the outcome as a MiriNorPopupModel state flow. For a
 * null id, init reports "not found" at once. Otherwise it fetches the badge through
 * GetBadgeUseCase on the dispatcher and replaces the whole model with the result. By default the
 * dispatcher is IO and the use case reads from Segments, and Factory passes in other values for
 * both.
 */
package com.syrino.android.features.badges.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.data.repositories.Segments
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.badges.components.models.MiriNorPopupModel
import com.syrino.android.features.badges.usecases.GetBadgeUseCase
import com.syrino.android.features.badges.usecases.GetBadgeUseCaseImpl
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the badge the popup shows.
 */
class MiriNorPopupFragmentModel(
    private val getBadgeUseCase: GetBadgeUseCase = GetBadgeUseCaseImpl(Segments),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseComposePopupModel() {

    /**
     * The model starts with isLoading true, so the popup shows loading until init sets an outcome.
     */
    private val state = MutableStateFlow(MiriNorPopupModel())
    val miriNorPopupModel: StateFlow<MiriNorPopupModel> = state

    /** A missing id means there is no badge to show. */
    fun init(segmentId: Long?) {
        // No coroutine is started for a null id, and the state goes straight from loading to
        // badgeNotFound.
        if (segmentId == null) {
            state.value = MiriNorPopupModel(isLoading = false, badgeNotFound = true)
            return
        }
        viewModelScope.launch {
            val result = withContext(dispatcher) { getBadgeUseCase(segmentId) }
            // Each outcome builds a fresh model instead of copying the old one, so any field not
            // set here falls back to its default. On success, badgeDescription stays empty and
            // badgeNotFound stays false. On failure, there is no avatar, an empty title and a
            // count of 0.
            state.value = when (result) {
                is SimpleResult.Success -> MiriNorPopupModel(
                    isLoading = false,
                    badgeModel = SingleAvatarModel(imageModel = ImageModel.simpleAvatarImageModel(result.data.avatarURL)),
                    badgeTitle = result.data.title,
                    memberCount = result.data.memberCount,
                )
                is SimpleResult.Failure -> MiriNorPopupModel(isLoading = false, badgeNotFound = true)
            }
        }
    }

    class Factory(
        private val getBadgeUseCase: GetBadgeUseCase,
        private val dispatcher: CoroutineDispatcher,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MiriNorPopupFragmentModel(getBadgeUseCase, dispatcher) as T
    }
}
