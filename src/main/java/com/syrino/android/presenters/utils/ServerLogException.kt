package com.syrino.android.presenters.utils

/**
 * What a message sent to the server log (Log.toServer) is reported to Crashlytics as, so those
 * reports are grouped apart from real crashes.
 */
class ServerLogException(message: String) : Exception(message)
