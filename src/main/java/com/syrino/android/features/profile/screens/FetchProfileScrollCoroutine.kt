package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.constants.ProfileScrollTarget

/**
 * Fetches the person through the fragment's view model.
 */
internal suspend fun ProfileFragment.FetchProfileScrollCoroutine(
    userId: Long,
    scrollTarget: ProfileScrollTarget
) {
    // The scroll target goes to the view model along with the fetch, so the scroll can happen
    // after the person has loaded.
    viewModel.fetchPerson(id = userId, scrollTarget = scrollTarget)
}
