/*
 * Runs one of several unrelated background jobs as a Callable, choosing it by taskKind and casting
 * input to the type that job needs. A mismatched pair of kind and input fails with
 * ClassCastException before any work starts. The jobs include resetting an installation ID,
 * reading config, decoding images from a URI or from bytes, refreshing a host name, checking for
 * an earlier crash and fetching settings over HTTP. The only shared state is input itself; kinds 1
 * and 6 return the cast or raw input without doing anything else.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.diagnostics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.media3.common.util.Assertions
import androidx.work.impl.utils.IdGenerator
import androidx.work.impl.utils.nextId
import com.datadog.android.rum.RumMonitor
import com.google.common.io.ByteStreams
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.crashlytics.internal.persistence.FileStore
import com.google.firebase.crashlytics.internal.settings.SettingsController
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import io.sentry.G_2
import io.sentry.k_2
import io.sentry.metrics.EncodedMetrics
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.Callable
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.Failable
import org.apache.commons.lang3.function.FailableCallable
import org.json.JSONObject
import com.google.firebase.crashlytics.internal.settings.DefaultSettingsSpiCall

/** Runs one of several background tasks on [input], chosen by [taskKind]. */
public class MultiTaskCallable(val input: Any?, val taskKind: Int) : Callable<Any?> {

    /**
     * Each branch yields the task's own result, or null for tasks that only cause side effects.
     */
    override fun call(): Any? = when (taskKind) {
        0 -> {
            val firebaseInstallations = input as FirebaseInstallations
            // cachedFid is cleared while holding the instance's lock, so code that also locks on
            // it does not read the old ID during the reset.
            synchronized(firebaseInstallations) {
                firebaseInstallations.cachedFid = null
            }
            val localFid = firebaseInstallations.getMultiProcessSafePrefs()
            // The server-side delete happens only for a registered ID; the !! casts throw
            // NullPointerException if the ID, project ID or refresh token is missing.
            if (localFid.isRegistered) {
                firebaseInstallations.serviceClient.deleteFirebaseInstallation(
                    firebaseInstallations.firebaseApp.options.apiKey,
                    localFid.firebaseInstallationId!!,
                    firebaseInstallations.firebaseApp.options.projectId!!,
                    localFid.refreshToken!!
                )
            }

            // Local prefs are rewritten only after the delete call returns, so if that call
            // throws, the stored state is left as it was.
            firebaseInstallations.insertOrUpdatePrefs(localFid.withNoGeneratedFid())
            null
        }
        1 -> input as RumMonitor
        2 -> (input as RemoteConfigComponent).get("firebase")
        3 -> (input as ConfigStorageClient).read()
        4 -> (input as Function0<*>).invoke()
        5 -> (input as IdGenerator).workDatabase.nextId("next_alarm_manager_id")
        6 -> input
        7 -> {
            val uri = input as Uri
            var bitmap: Bitmap?
            if ("file" == uri.scheme) {
                bitmap = uri.path?.let { BitmapFactory.decodeFile(it) }
                if (bitmap == null) {
                    throw IllegalArgumentException("Could not read image from file")
                }
            } else {
                // Any other URI is opened as a URL through performance instrumentation; a scheme
                // with no URL handler fails inside the URL constructor.
                val urlConnection =
                    FirebasePerfUrlConnection.instrument(URL(uri.toString()).openConnection()) as URLConnection
                // Only HTTP(S) connections are accepted here, so other schemes stop with
                // UnsupportedOperationException.
                if (urlConnection !is HttpURLConnection) {
                    throw UnsupportedOperationException("Unsupported scheme: " + uri.scheme)
                }
                val httpURLConnection = urlConnection
                httpURLConnection.connect()
                val responseCode = httpURLConnection.responseCode
                // Any status other than 200, for example 404, throws IOException without reading
                // the body.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw IOException("Invalid response status code: " + responseCode)
                }
                // The whole body is read into memory, and use closes the stream even when decoding
                // fails.
                httpURLConnection.inputStream.use { inputStream ->
                    val readAllBytes: ByteArray = ByteStreams.toByteArray(inputStream)
                    bitmap = BitmapFactory.decodeByteArray(readAllBytes, 0, readAllBytes.size)
                    // checkArgument throws IllegalArgumentException when decoding returns null.
                    Assertions.checkArgument(bitmap != null && true, "Could not decode image data")
                }
            }

            bitmap
        }
        8 -> {
            val imageData = input as ByteArray
            val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
            Assertions.checkArgument(bitmap != null && true, "Could not decode image data")
            bitmap
        }
        9 -> {
            // Calls e, stores the resolved address's canonical name in b and sets c to the current
            // time plus a; if e throws, b and c keep their old values.
            val hostnameCache = input as k_2
            try {
                val address = hostnameCache.e.call() as InetAddress
                hostnameCache.b = address.canonicalHostName
                hostnameCache.c = System.currentTimeMillis() + hostnameCache.a
            } finally {
                // d is reset in finally, so it returns to false even when the lookup throws.
                hostnameCache.d.set(false)
            }
            null
        }
        10 -> (input as EncodedMetrics).encodeToStatsd()
        11 -> {
            val controller = (input as CrashlyticsCore).controller
            // Throws unless called on a Crashlytics background worker thread.
            CrashlyticsWorkers.checkBackgroundThread()
            val markerFile = controller.crashMarker
            var previousCrashFound = true
            // If the marker file exists, a crash is reported and the marker is deleted, so the
            // next check does not find it again.
            if (!(markerFile.fileStore as FileStore).getCommonFile(markerFile.markerName as String).exists()) {
                val sessionId = controller.getCurrentSessionId()
                // Without a marker, a crash counts only if the current session has native crash
                // data; a null session ID gives false.
                if (sessionId == null || !controller.nativeComponent.hasCrashDataForSession(sessionId)) {
                    previousCrashFound = false
                }
            } else {
                Logger.getLogger().v("Found previous crash marker.")
                (markerFile.fileStore as FileStore).getCommonFile(markerFile.markerName as String).delete()
            }

            previousCrashFound
        }
        // Both kinds run the callable and return its value; commons-lang passes unchecked
        // throwables through and rethrows checked ones wrapped as unchecked.
        12 -> Functions.call(input as Functions.FailableCallable<Any?, Throwable>)
        13 -> Failable.call(input as FailableCallable<Any?, Throwable>)
        else -> {
            // Every taskKind outside 0 to 13, negative numbers included, ends up here.
            val settingsController = (input as G_2).c as SettingsController
            val requester = settingsController.settingsSpiCall as DefaultSettingsSpiCall
            val settingsRequest = settingsController.settingsRequest
            val url = requester.url
            val logger = requester.logger
            // Throws unless called on a thread that is allowed to block, since a network request
            // follows.
            CrashlyticsWorkers.checkBlockingThread()
            var result: JSONObject? = null
            try {
                // Query params come from the settings request, the headers are added, and
                // handleResponse turns the executed response into JSON.
                val queryParams = requester.getQueryParamsFor(settingsRequest)
                val request = requester.requestFactory.buildHttpGetRequest(url, queryParams)
                    .header("User-Agent", "Crashlytics Android SDK/" + CrashlyticsCore.getVersion())
                    .header("X-CRASHLYTICS-DEVELOPER-TOKEN", "DEVELOPER_TOKEN_PLACEHOLDER")
                requester.applyHeadersTo(request, settingsRequest)
                logger.d("Requesting settings from " + url)
                logger.v("Settings query params were: " + queryParams)
                result = requester.handleResponse(request.execute())
            } catch (e: IOException) {
                logger.e("Settings request failed.", e)
            }
            result
        }
    }
}
