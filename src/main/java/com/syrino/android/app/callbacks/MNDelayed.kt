package com.syrino.android.app.callbacks

import android.os.CountDownTimer
import com.syrino.android.app.managers.AppUtil

/**
 * Object that handles running the attached callback object after a set amount of time.
 */
class MNDelayed(
    delay: Long,
    val callback: () -> Unit
)
{
    /**
     * Interval equals the total delay, so onTick adds nothing and only onFinish matters.
     */
    private val timer: CountDownTimer = object : CountDownTimer(delay, delay)
    {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish()
        {
            // Posted to the UI thread so the callback can touch views.
            AppUtil.runOnUiThread { callback() }
        }
    }

    fun run()
    {
        // Cancelling first makes a repeat call restart the full delay instead of running the
        // callback twice.
        timer.cancel()
        timer.start()
    }

    fun cancel()
    {
        timer.cancel()
    }
}
