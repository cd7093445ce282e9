package com.syrino.android.features.profile.screens

/** Test tags of the profile screen, read by UI tests through the semantics tree. */
object UiTag {
    object Screen {
        const val ProfileLoaded = "Profile Loaded"
        const val ProfileLoading = "Profile Loading"
    }

    object ProfileScreen {
        const val MiniBio = "Profile Mini Bio"
        const val Spaces = "Profile Spaces"
        const val PersonalLinks = "Profile Personal Links"
        const val MessageButton = "Profile Message Button"
        const val RecognizeButton = "Profile Recognize Button"
        const val Events = "Profile Events"
    }
}
