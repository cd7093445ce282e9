package com.syrino.android.contexts

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import timber.log.Timber

/**
 * Logs Google Play Services connection failures without acting on them.
 */
class GoogleApiConnectionFailedListener : GoogleApiClient.OnConnectionFailedListener
{
    // Only logs the failure; no retry or resolution is attempted, so the client stays
    // disconnected.
    override fun onConnectionFailed(connectionResult: ConnectionResult)
    {
        Timber.w("Google Play Service: Connection Failed: %s", connectionResult.errorMessage)
    }
}
