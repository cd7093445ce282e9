package com.syrino.android.presenters.utils

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Tells its listener when the device is shaken: an acceleration above [SHAKE_THRESHOLD_GRAVITY]
 * g, counted as one more shake when it comes within [SHAKE_RESET_MILLIS] of the previous one.
 * Register it with the SensorManager for the accelerometer.
 */
class ShakeDetector : SensorEventListener {
    fun interface OnShakeListener {
        fun onShake(count: Int)
    }

    private var listener: OnShakeListener? = null
    private var lastShakeTime = 0L
    private var shakeCount = 0

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    override fun onSensorChanged(event: SensorEvent) {
        val listener = listener ?: return
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val gX = event.values[0] / SensorManager.GRAVITY_EARTH
        val gY = event.values[1] / SensorManager.GRAVITY_EARTH
        val gZ = event.values[2] / SensorManager.GRAVITY_EARTH
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
        if (gForce <= SHAKE_THRESHOLD_GRAVITY) return

        val now = System.currentTimeMillis()
        // Shakes closer together than the slop time are one movement, not several.
        if (lastShakeTime + SHAKE_SLOP_MILLIS > now) return
        if (lastShakeTime + SHAKE_RESET_MILLIS < now) shakeCount = 0
        lastShakeTime = now
        shakeCount++
        listener.onShake(shakeCount)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private companion object {
        const val SHAKE_THRESHOLD_GRAVITY = 2.7f
        const val SHAKE_SLOP_MILLIS = 500L
        const val SHAKE_RESET_MILLIS = 3_000L
    }
}
