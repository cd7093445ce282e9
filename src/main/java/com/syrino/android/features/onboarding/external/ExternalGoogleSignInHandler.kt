package com.syrino.android.features.onboarding.external

import androidx.activity.result.contract.ActivityResultContracts
import app.lazyinit.LazyInitializer
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import tableofcontents.TriConsumerAdapter

/**
 * Google sign-in for external onboarding: shows Google's account picker and hands back the server
 * auth code, which the app server exchanges for the user's Google identity.
 */
object ExternalGoogleSignInHandler {
    /** The server's OAuth client id the auth code is requested for. */
    val webClientId: String by lazy { LazyInitializer(18).invoke() as String }

    private val client: GoogleSignInClient by lazy { LazyInitializer(19).invoke() as GoogleSignInClient }

    private var requestCount = 0

    /** Google sign-in needs Google Play services on the device. */
    fun isGoogleSignInSupported(): Boolean =
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(MBApplication.getContext()) == ConnectionResult.SUCCESS

    /** Starts onboarding's Google authorization flow, which completes onboarding once signed in. */
    fun requestSignInIntent() {
        ExternalOnboarding.navigator.beginBypassStrategy(
            ExternalOnboardingStrategy.GOOGLE_AUTH,
            ExternalOnboardingScreen.NONE,
            ExternalOnboardingStrategy.COMPLETION,
        )
    }

    /** Shows the account picker; the chosen account's server auth code goes to [onToken]. */
    fun startSignIn(onToken: MNConsumer<String>, onError: MNConsumer<CommandError>) {
        val registry = MBApplication.getMainActivity().activityResultRegistry
        val key = "external_google_sign_in_${requestCount++}"
        lateinit var launcher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>
        launcher = registry.register(key, ActivityResultContracts.StartActivityForResult()) { result ->
            launcher.unregister()
            // The picker's result is read by TriConsumerAdapter: a cancel is a canceled operation, an account
            // without a server auth code a generic error.
            TriConsumerAdapter(onError, onToken, 3).accept(result.resultCode, 0, result.data ?: Intent())
        }
        // Signing out first makes Google show the account picker every time.
        client.signOut().addOnCompleteListener { launcher.launch(client.signInIntent) }
    }
}
