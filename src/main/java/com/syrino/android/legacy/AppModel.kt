package com.syrino.android.legacy

import android.graphics.Bitmap

/**
 * App-wide state kept from the older app: the last screenshot taken for a bug report. It is
 * cleared on (re)initialization and on sign-out.
 */
class AppModel private constructor() {
    /** The screen as it was when the user started a bug report. */
    var screenShot: Bitmap? = null

    fun initialize() = reset()

    fun reset() {
        screenShot = null
    }

    fun cleanUpWhenSignOut() = reset()

    companion object {
        private val instance = AppModel()

        @JvmStatic
        fun getInstance(): AppModel = instance
    }
}
