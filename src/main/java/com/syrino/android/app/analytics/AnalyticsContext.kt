package com.syrino.android.app.analytics

import java.io.Serializable

/** Where an analytics event comes from: the screen the user is on. */
data class AnalyticsContext(var screenName: String = "") : Serializable
