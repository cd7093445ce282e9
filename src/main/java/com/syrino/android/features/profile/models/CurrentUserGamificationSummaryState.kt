package com.syrino.android.features.profile.models

import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GamificationSummaryData

/**
 * Load state of the current user's gamification summary (points and gifts), fetched before a gift
 * can be sent.
 */
sealed class CurrentUserGamificationSummaryState {
    class Empty : CurrentUserGamificationSummaryState()

    data object Loading : CurrentUserGamificationSummaryState()

    class Success(val summary: GamificationSummaryData) : CurrentUserGamificationSummaryState() {
        constructor(currentUser: Person) : this(currentUser.gamificationSummary)
    }
}
