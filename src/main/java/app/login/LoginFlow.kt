package app.login

import com.syrino.android.presenters.utils.SubscriptionHandler

/** The screen driving a sign-in; it owns the requests made while finishing the sign-in. */
typealias LoginFlow = SubscriptionHandler
