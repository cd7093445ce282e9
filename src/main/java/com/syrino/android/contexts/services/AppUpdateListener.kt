/*
 * Broadcast receiver that, for any broadcast it gets, re-sends the current Firebase messaging
 * token to the backend through RegistrationIntentService and ignores the outcome.
 */
package com.syrino.android.contexts.services

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

@SuppressLint("UnsafeProtectedBroadcastReceiver")
class AppUpdateListener : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        RegistrationIntentService.updateFCMInstallation({}, {})
    }
}
