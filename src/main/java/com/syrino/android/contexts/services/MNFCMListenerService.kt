/*
 * Handles incoming Firebase Cloud Messaging pushes and token refreshes. Each message is first
 * offered to the Intercom push client. If it is not Intercom's, its data map becomes a system
 * notification that opens MainActivity with the message's link when tapped, and in-app
 * notifications refresh once the main activity exists. A new token goes to Intercom and is then
 * registered with the backend. In the foreground that runs through RegistrationIntentService, and
 * otherwise directly through its companion.
 */
package com.syrino.android.contexts.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.extensions.empty
import com.syrino.android.features.notifications.NotificationManager
import io.intercom.android.sdk.push.IntercomPushClient
import kotlin.random.Random
import timber.log.Timber

class MNFCMListenerService : FirebaseMessagingService() {

    /**
     * One client instance both detects Intercom pushes and receives new tokens.
     */
    private val intercomPushClient = IntercomPushClient()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val messageData = remoteMessage.data

        // Intercom pushes are handled entirely by the application and never reach the notification
        // code below.
        if (intercomPushClient.isIntercomPush(messageData)) {
            MBApplication.handleIntercomPush(intercomPushClient, messageData)
            return
        }

        val title = messageData["title"] ?: String.empty()
        val text = messageData["text"] ?: String.empty()
        val link = messageData[NOTIFICATION_LINK] ?: String.empty()
        // A missing or non-numeric unread_count becomes 0, so "abc" gives 0. The value is only
        // logged here.
        val unreadCount = messageData["unread_count"]?.toIntOrNull() ?: 0
        Timber.d("Received a Push Notification from: ${remoteMessage.from}," +
                " Title: '$title'," +
                " Text: '$text'," +
                " link: '$link'," +
                " unread count: $unreadCount")

        // Refresh notifications only once the main activity has been initialized
        if (MBApplication.isMainActivityInitialized()) {
            NotificationManager.refresh()
        }

        // A random request code gives each push its own PendingIntent, so a later push does not
        // overwrite the link extra of an earlier one. The same number is also passed to
        // AppUtil.sendNotification.
        val requestCode = Random.nextInt()

        val intent = Intent(this, MainActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.putExtra(NOTIFICATION_LINK, link)
        // With CLEAR_TOP and SINGLE_TOP together, an existing MainActivity in the task is reused
        // and gets the intent instead of a new copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        val pendingIntent = PendingIntent.getActivity(
            this,
            requestCode,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The channel id must match a registered notification channel for the notification to
        // appear on Android 8 and later. A blank title falls back to a fixed name, and
        // BigTextStyle lets long text expand.
        val builder = NotificationCompat.Builder(this, "mighty_channel")
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(Config.appMainColor(this))
            .setContentTitle(title.ifBlank { "Sample Hub" })
            .setContentText(text)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))

        val notification: Notification = builder.build()

        AppUtil.sendNotification(this, notification, requestCode)

        // Only links that carry a chat_id query parameter send an analytics event, and the id is
        // passed along with it.
        val linkUri = link.toUri()
        val chatId = linkUri.getQueryParameter("chat_id")
        if (chatId != null) {
            LegacyAnalytics.sendEvent(
                "new space chat message push notification",
                "view",
                "chat",
                chatId
            )
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        MBApplication.sendIntercomToken(intercomPushClient, token)

        // Starting a service from the background can be refused on newer Android versions, so the
        // companion call is used there. Both paths fetch the token again rather than using the one
        // passed in.
        if (MBApplication.isForeground()) {
            startService(Intent(this, RegistrationIntentService::class.java))
        } else {
            RegistrationIntentService.updateFCMInstallation({}, {})
        }
    }

    companion object {
        /**
         * Key used both to read the link from the message data and as the intent extra that
         * MainActivity receives.
         */
        const val NOTIFICATION_LINK = "link"
    }
}
