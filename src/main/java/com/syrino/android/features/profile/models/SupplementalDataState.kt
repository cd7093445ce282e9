package com.syrino.android.features.profile.models

import com.syrino.android.data.models.Person

/**
 * Load state of a person's supplemental data (spaces, events, badges, streaks). The data itself is
 * kept on the person, so Success carries nothing.
 */
sealed class SupplementalDataState {
    class Empty(val action: (Person) -> Unit) : SupplementalDataState()

    data object Loading : SupplementalDataState()

    data object Success : SupplementalDataState()

    class Error(val error: Throwable, val onRetry: () -> Unit = {}) : SupplementalDataState() {
        constructor(error: Throwable, person: Person, retry: (Person) -> Unit) :
            this(error, { retry(person) })

        fun onFetch() = onRetry()
    }
}
