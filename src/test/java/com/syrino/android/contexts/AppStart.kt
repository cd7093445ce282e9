package com.syrino.android.contexts

import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric

/**
 * What Android does before the app's code runs and Robolectric leaves to the test: it creates the manifest's
 * providers (Firebase's starts FirebaseApp). Crashlytics, started with it, ends the JVM on an uncaught exception of
 * any thread unless a handler was set before it, and Firebase's session thread throws one under Robolectric.
 */
fun startManifestProviders() {
    if (Thread.getDefaultUncaughtExceptionHandler() == null)
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in ${thread.name}: $e") }
    Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create()
}
