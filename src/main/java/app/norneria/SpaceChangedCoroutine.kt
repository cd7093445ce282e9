package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment

/**
 * Only recomputes the welcome checklist's visibility; nothing else is done.
 */
suspend fun MainFragment.spaceChangedCoroutine() {
    updateWelcomeChecklistVisibility()
}
