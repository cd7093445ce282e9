package com.syrino.android.app.services

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message

/**
 * A started (and bindable) service that does its work off the main thread: each start intent is
 * read into a [Message] by [parseMessage] (on the main thread) and then handled by
 * [handleMessage] on the service's own thread. The message's arg1 is the start id, for
 * stopSelf(startId).
 */
abstract class MNService : Service()
{
    /** What a bound client gets: the running service. */
    inner class LocalBinder : Binder()
    {
        val service: MNService
            get() = this@MNService
    }

    private val binder = LocalBinder()
    private lateinit var workerThread: HandlerThread
    private lateinit var workerHandler: Handler

    override fun onCreate()
    {
        super.onCreate()
        workerThread = HandlerThread(javaClass.simpleName).apply { start() }
        workerHandler = object : Handler(workerThread.looper)
        {
            override fun handleMessage(msg: Message)
            {
                // A copy: the looper recycles msg once this returns, and the upload reads its start id later.
                this@MNService.handleMessage(Message.obtain(msg))
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        val msg = workerHandler.obtainMessage()
        msg.arg1 = startId
        parseMessage(msg, intent)
        workerHandler.sendMessage(msg)
        return getStartCommandFlag()
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy()
    {
        workerThread.quitSafely()
        super.onDestroy()
    }

    /** Reads what the start [intent] asks for into [msg] (runs on the main thread). */
    abstract fun parseMessage(msg: Message, intent: Intent?)

    /** Does the work of one start (runs on the service's thread). */
    abstract fun handleMessage(msg: Message)

    /** What onStartCommand returns (e.g. START_REDELIVER_INTENT). */
    abstract fun getStartCommandFlag(): Int
}
