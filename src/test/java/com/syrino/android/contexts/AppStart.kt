package com.syrino.android.contexts

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric

/** What reached the handler uncaught on the main thread since the app's last start: on a device, each would have ended the app. */
val uncaughtOnMainThread = mutableListOf<Throwable>()
private var recording = false

/**
 * What Android does before the app's code runs and Robolectric leaves to the test: it creates the manifest's
 * providers (Firebase's starts FirebaseApp; androidx.startup's attaches ProcessLifecycleOwner to the application).
 * Crashlytics, started with it, ends the JVM on an uncaught exception of any thread unless a handler was set before
 * it, and Firebase's session thread throws one under Robolectric.
 */
fun startManifestProviders() {
    uncaughtOnMainThread.clear()
    // Each sandbox (a graphics mode has its own) records its main thread's, then hands on to the handler set before.
    if (!recording) Thread.getDefaultUncaughtExceptionHandler().let { before ->
        recording = true
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (thread === android.os.Looper.getMainLooper().thread) uncaughtOnMainThread += e
            before?.uncaughtException(thread, e) ?: System.err.println("Uncaught in ${thread.name}: $e")
        }
    }
    Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create()
    freshProcessLifecycle()
    Robolectric.buildContentProvider(InitializationProvider::class.java).create()
}

/**
 * A new process's androidx.startup and ProcessLifecycleOwner, as each start of the app has them on a device: this
 * JVM's earlier tests left them attached to their own application, counting their activities.
 */
private fun freshProcessLifecycle() {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    val owner = ProcessLifecycleOwner.get()
    mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(owner))
        .forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
}
