package com.syrino.android.features.media

/**
 * Where a photo is being picked for; decides what happens with it afterwards.
 */
enum class PhotoSourceLocation {
    /** The member's profile photo, from the profile editor. */
    PROFILE_EDITOR,

    /** The profile photo during sign-up (social / external onboarding editor). */
    SOCIAL_EDITOR,

    /** The avatar of a network being created. */
    NETWORK_CREATION,
}
