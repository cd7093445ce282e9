package app.actions5

/** Named NavigationAction indexes used by the external membership status steps. */
object NavigationActionType {
    // Plan switching: restarts sign-up at the plan selection screen.
    const val OPEN_JOIN_NETWORK_MEMBERSHIP = 20

    // Account management strategy of external onboarding.
    const val OPEN_JOIN_NETWORK_ACCOUNT_DETAILS = 21
}
