package app.signup

import com.syrino.android.app.callbacks.MNAction

/** The step run once the user has signed up. */
typealias PostSignUpAction = MNAction
