package com.syrino.android.app.analytics.legacy

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * The older analytics calls: events for the app server's log written out field by field, screen
 * and gesture events for Google (Firebase) Analytics, and app events for Facebook. Sending never
 * fails the caller: a problem is only written to the debug log.
 */
object LegacyAnalytics {
    private const val ACTION_VIEW = "view"
    private const val ACTION_CLICK = "click"

    /** An event for the app server's log about the object [objectType]/[objectId]. */
    @JvmStatic
    @JvmOverloads
    fun sendEvent(name: String, action: String, objectType: String, objectId: String?, spaceTag: Long? = null) =
        Analytics.logEvent(EventLogBody(name, action, objectType, objectId, spaceTag = spaceTag))

    /** As [sendEvent], for an object inside a container (e.g. a question of a post). */
    @JvmStatic
    fun sendEvent(name: String, action: String, objectType: String, objectId: String?, containerObjectId: Long?, spaceTag: Long?) =
        Analytics.logEvent(
            EventLogBody(name, action, objectType, objectId, containerObjectId = containerObjectId?.toString(), spaceTag = spaceTag)
        )

    /** A share for the app server's log; [channel] is how it was shared (e.g. "referral link"). */
    @JvmStatic
    fun sendSharedEvent(name: String, action: String, objectType: String, objectId: String?, channel: String?, spaceTag: Long?) =
        Analytics.logEvent(EventLogBody(name, action, objectType, objectId, channel = channel, spaceTag = spaceTag))

    /** The posts shown in the feed; [onSent] runs once the server has them. */
    @JvmStatic
    fun sendCardImpressionsEvent(cardIds: List<String>, onSent: MNAction) =
        sendImpressions("viewed post cards", "post", cardIds, onSent)

    /** The ads shown in the feed; [onSent] runs once the server has them. */
    @JvmStatic
    fun sendAdImpressionsEvent(advertisementIds: List<String>, onSent: MNAction) =
        sendImpressions("viewed advertisements", "advertisement", advertisementIds, onSent)

    /** A click on an ad; [onSent] runs once the server has it. */
    @JvmStatic
    fun sendAdClickEvent(advertisementId: String, onSent: MNAction) {
        NetworkPresenter.sendEventLog(
            null,
            EventLogBody("clicked advertisement", ACTION_CLICK, "advertisement", advertisementId),
            { onSent.run() },
            null
        )
    }

    private fun sendImpressions(name: String, objectType: String, ids: List<String>, onSent: MNAction) {
        if (ids.isEmpty()) return
        NetworkPresenter.sendEventLog(
            null,
            EventLogBody(name, ACTION_VIEW, objectType, ids.joinToString(",")),
            { onSent.run() },
            null
        )
    }

    /** A gesture or content event for Google Analytics. */
    @JvmStatic
    @JvmOverloads
    fun sendGAEvent(category: String, action: String, label: String? = null) {
        val params = Bundle().apply {
            putString("action", action)
            if (label != null) putString(FirebaseAnalytics.Param.ITEM_NAME, label)
        }
        logFirebase(category, params)
    }

    /** A screen view for Google Analytics. */
    @JvmStatic
    fun sendGAScreen(screenName: String) {
        logFirebase(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        })
    }

    /** An app event for Facebook (e.g. "fb_mobile_complete_registration"). */
    @JvmStatic
    fun sendFbEvent(eventName: String) {
        try {
            AppEventsLogger.newLogger(MBApplication.getContext()).logEvent(eventName)
        } catch (e: Exception) {
            Timber.w(e, "Unable to send Facebook event %s", eventName)
        }
    }

    private fun logFirebase(event: String, params: Bundle) {
        try {
            FirebaseAnalytics.getInstance(MBApplication.getContext()).logEvent(event, params)
        } catch (e: Exception) {
            Timber.w(e, "Unable to send analytics event %s", event)
        }
    }
}
