/*
 * Shows an ongoing, silent notification for a live space while the service runs, and cancels it
 * when the service is destroyed or its task is removed. parseMessage reads the live id and title
 * from the start intent and stops the service if either is missing. Otherwise it posts the
 * notification under the id as an Int, the same key used to cancel it later. Tapping the
 * notification opens LiveBroadcastActivity with the id under "live_space".
 */
package com.syrino.android.features.live.services

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Message
import androidx.core.app.NotificationCompat
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.services.MNService
import com.syrino.android.features.live.context.LiveBroadcastActivity

class LiveNotificationService : MNService() {

    /**
     * Stays -1 until a valid intent arrives, so cancelling before that targets notification id -1.
     */
    var liveId: Long = -1L


    override fun parseMessage(msg: Message, intent: Intent?) {
        liveId = intent?.getLongExtra(ARGUMENT_LIVE_ID, -1L) ?: -1L
        val liveTitle = intent?.getStringExtra(ARGUMENT_LIVE_TITLE) ?: ""

        // Any negative id or a blank title stops the service; an id of 0 is accepted.
        if (liveId <= -1 || liveTitle.isBlank()) {
            this.stopSelf()
            return
        }
        val context = applicationContext ?: return

        // Using the live id as the request code gives each live space its own PendingIntent rather
        // than one shared between them.
        val intentContent = PendingIntent.getActivity(
            context,
            liveId.toInt(),
            Intent(context, LiveBroadcastActivity::class.java)
                .putExtra("live_space", liveId),
            PendingIntent.FLAG_IMMUTABLE
        )

        val liveStatus = MNString.fromStringRes(2131887464).get(context)

        val notification: Notification = NotificationCompat.Builder(context, "mighty_channel")
            .setSmallIcon(R.drawable.ic_live_tv_24dp)
            .setColorized(true)
            .setColor(Config.appMainColor(context))
            .setContentTitle(liveTitle)
            .setContentText(liveStatus)
            .setStyle(NotificationCompat.BigTextStyle().bigText(liveStatus))
            .setAutoCancel(false)
            .setContentIntent(intentContent)
            .setOngoing(true)
            .setSilent(true)
            .build()

        AppUtil.sendNotification(this, notification, liveId.toInt())
    }

    /**
     * Service.START_REDELIVER_INTENT asks the system to deliver the last intent again after a
     * restart, so the id and title are read anew.
     */
    override fun getStartCommandFlag(): Int {
        return Service.START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.cancelNotification(this, liveId.toInt())
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        AppUtil.cancelNotification(this, liveId.toInt())
    }

    /**
     * Left empty because all the work happens in parseMessage.
     */
    override fun handleMessage(msg: Message) {}

    companion object {
        const val ARGUMENT_LIVE_ID = "live_id"
        const val ARGUMENT_LIVE_TITLE = "live_title"
    }
}
