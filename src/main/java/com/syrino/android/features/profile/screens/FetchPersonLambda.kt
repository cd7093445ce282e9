package com.syrino.android.features.profile.screens

/**
 * Suspends while the fragment's view model fetches the person with this id.
 */
suspend fun FetchPersonLambda(
    fragment: YourProfileFragment,
    personId: Long
) {
    fragment.viewModel.fetchPerson(personId)
}
