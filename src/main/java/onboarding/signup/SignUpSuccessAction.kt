package onboarding.signup

import com.syrino.android.app.callbacks.MNAction

/** Runs after a sign-up, once the membership status for the chosen plan exists. */
typealias SignUpSuccessAction = MNAction
