package com.syrino.android.features.profile.models

import com.syrino.android.data.models.Person

/**
 * Load state of the "you might like these" similarities of a person.
 */
sealed class SimilaritiesState {
    class Empty(val action: (Person) -> Unit) : SimilaritiesState()

    data object Loading : SimilaritiesState()

    class Success(val similarities: String, val onRefresh: (Person) -> Unit = {}) : SimilaritiesState()

    class Error(val error: Throwable, val onRetry: () -> Unit = {}) : SimilaritiesState() {
        constructor(error: Throwable, person: Person, retry: (Person) -> Unit) :
            this(error, { retry(person) })
    }
}
