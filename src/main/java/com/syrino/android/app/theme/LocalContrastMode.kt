package com.syrino.android.app.theme

/** Marks a screen that always draws in the given contrast mode, whatever the app's setting. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LocalContrastMode(val value: AppContrastMode)
