/*
 * Wraps Facebook's LoginManager in an Observable. Subscribing registers a callback on the main
 * activity's CallbackManager and opens the login. The callback removes itself, then either emits
 * the token and completes or ends in an error.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.syrino.android.contexts.MBApplication
import io.reactivex.Observable
import java.util.concurrent.CancellationException

/**
 * Facebook login: shows Facebook's login and emits the user's Facebook access token, which the app
 * server exchanges for the user's identity; a cancelled login ends in an error.
 */
object ExternalFacebookPresenter {
    /**
     * These are the read permissions requested from Facebook at login.
     */
    private val permissions = listOf("email", "public_profile")

    /**
     * Observable.create runs this block once per subscription, so nothing happens until
     * subscription, and each subscriber starts its own login.
     */
    fun authenticate(): Observable<String> = Observable.create { emitter ->
        val activity = MBApplication.getMainActivity()
        val callbackManager: CallbackManager = activity.callbackManager
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // The callback is unregistered in all three outcomes, so a later login does not
                // reach this finished emitter.
                loginManager.unregisterCallback(callbackManager)
                emitter.onNext(result.accessToken.token)
                emitter.onComplete()
            }

            override fun onCancel() {
                loginManager.unregisterCallback(callbackManager)
                // tryOnError returns false instead of passing the error to RxJava's global handler
                // when the subscriber has already disposed.
                emitter.tryOnError(CancellationException("Facebook login cancelled"))
            }

            override fun onError(error: FacebookException) {
                loginManager.unregisterCallback(callbackManager)
                emitter.tryOnError(error)
            }
        })
        // The login starts only after the callback is registered, so its result cannot arrive with
        // no callback in place.
        loginManager.logInWithReadPermissions(activity, permissions)
    }
}
