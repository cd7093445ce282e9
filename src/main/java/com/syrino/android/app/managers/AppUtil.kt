package com.syrino.android.app.managers

import com.syrino.android.data.json.EventExportData
import android.provider.CalendarContract
import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.ui.lambdas.MultiActionLambda
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.syrino.android.BuildConfig
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.util.Calendar
import timber.log.Timber

/**
 * App-wide helpers around the Android framework: threads and delays, the keyboard, the clipboard,
 * launching other apps (browser, maps, store, settings, share sheet), notifications, app updates,
 * device services and version information. Everything runs against the application context or the
 * current MainActivity.
 */
object AppUtil
{
    private const val DEFAULT_NOTIFICATION_CHANNEL_ID = "general"

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val context: Context get() = MBApplication.getContext()

    // region Threads

    /** Runs the action on the main thread: now when already on it, else posted to it. */
    @JvmStatic
    fun runOnUiThread(action: () -> Any?)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post { action() }
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) = runOnUiThread { runnable.run() }

    /** Runs the action on the main thread after [delayMillis] ms. */
    @JvmStatic
    fun runAfterDelay(delayMillis: Long, action: MNAction)
    {
        mainHandler.postDelayed({ action.run() }, delayMillis)
    }

    @JvmStatic
    fun runAfterDelay(delayMillis: Long, action: () -> Unit)
    {
        mainHandler.postDelayed({ action() }, delayMillis)
    }

    /**
     * A main-thread handler that runs [action] every [intervalMillis] ms, starting one interval
     * from now, until its callbacks are removed.
     */
    @JvmStatic
    fun getRepeatingHandler(intervalMillis: Long, action: MNAction): Handler
    {
        val handler = Handler(Looper.getMainLooper())
        val tick = object : Runnable
        {
            override fun run()
            {
                action.run()
                handler.postDelayed(this, intervalMillis)
            }
        }
        handler.postDelayed(tick, intervalMillis)
        return handler
    }

    // endregion

    // region Keyboard and focus

    private val inputMethodManager: InputMethodManager
        get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** Hides the soft keyboard from the given view, or from whatever has focus in the main activity. */
    @JvmStatic
    @JvmOverloads
    fun hideKeyboard(view: View? = null)
    {
        val target = view ?: currentFocus() ?: return
        inputMethodManager.hideSoftInputFromWindow(target.windowToken, 0)
    }

    /** Focuses the given view (or the focused view of the main activity) and shows the keyboard. */
    @JvmStatic
    @JvmOverloads
    fun showKeyboard(view: View? = null)
    {
        val target = view ?: currentFocus() ?: return
        target.requestFocus()
        inputMethodManager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun clearCurrentFocus()
    {
        currentFocus()?.clearFocus()
    }

    private fun currentFocus(): View? =
        if (MBApplication.isMainActivityInitialized()) MBApplication.getMainActivity().currentFocus else null

    // endregion

    /** Closes the app-wide loading dialog, if one is showing. */
    @JvmStatic
    fun closeGlobalLoadingDialogs()
    {
        LoadingDialog.close()
    }

    // region Clipboard

    @JvmStatic
    @JvmOverloads
    fun setClipboardText(text: String, label: String? = null, showToast: Boolean = true)
    {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label ?: getAppName(), text))
        if (showToast) ToastUtil.showSuccess(R.string.link_copied_toast)
    }

    /** The clipboard's first text item, or an empty string. */
    @JvmStatic
    fun getClipboardText(): String
    {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }

    // endregion

    // region Launching

    /**
     * Starts the activity from the main activity when there is one, else from the application
     * context as a new task. Answers false when no app can handle the intent.
     */
    /**
     * Opens the device calendar on a new entry for [event], filled from its [export] (title,
     * description, place, times and recurrence); the event's title stands in for a missing one.
     */
    @JvmStatic
    fun launchCalendarToAdd(event: com.syrino.android.data.models.Event, export: EventExportData): Boolean
    {
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, export.title.ifBlank { event.title })
            .putExtra(CalendarContract.Events.DESCRIPTION, export.description)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, export.location)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, export.startsAt)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, export.endsAt)
        if (export.recurrenceRule.isNotBlank()) intent.putExtra(CalendarContract.Events.RRULE, export.recurrenceRule)
        return startActivity(intent)
    }

    @JvmStatic
    fun startActivity(intent: Intent): Boolean
    {
        return try
        {
            if (MBApplication.isMainActivityInitialized()) MBApplication.getMainActivity().startActivity(intent)
            else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        }
        catch (e: ActivityNotFoundException)
        {
            Timber.w(e, "No activity found for intent %s", intent)
            false
        }
    }

    /** Opens the link with whatever app handles it (which may be this app for its own links). */
    @JvmStatic
    fun launchBrowser(url: String?)
    {
        if (url.isNullOrBlank()) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Opens the link in a web browser only, never in an app that claims the link (this one
     * included), e.g. for single sign-on pages.
     */
    @JvmStatic
    fun launchBrowserExclusive(url: String?)
    {
        if (url.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        val browserProbe = Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE)
        val browser = context.packageManager.resolveActivity(browserProbe, PackageManager.MATCH_DEFAULT_ONLY)
        val browserPackage = browser?.activityInfo?.packageName
        if (browserPackage != null && browserPackage != "android") intent.setPackage(browserPackage)
        if (!startActivity(intent)) launchBrowser(url)
    }

    /** Opens a maps app searching for the address. */
    @JvmStatic
    fun launchMap(address: String?)
    {
        if (address.isNullOrBlank()) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))))
    }

    /** Opens the store page of the given app. */
    @JvmStatic
    fun launchPlayStorePage(packageName: String)
    {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }

    /** Opens the system settings page of this app. */
    @JvmStatic
    fun launchAppSettings()
    {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))
        )
    }

    /** Opens the system notification settings of this app. */
    @JvmStatic
    fun launchNotificationSettings()
    {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
        if (!startActivity(intent)) launchAppSettings()
    }

    /** Opens the share sheet with the given text (usually a link). */
    @JvmStatic
    fun launchShareCard(context: Context, text: String)
    {
        if (text.isBlank()) return
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(send, null)
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try
        {
            context.startActivity(chooser)
        }
        catch (e: ActivityNotFoundException)
        {
            Timber.w(e, "No app to share with")
        }
    }

    /** Shares the link of a post, comment or any card that has a share link. */
    @JvmStatic
    fun launchShareCard(context: Context, card: Any)
    {
        val link = when (card)
        {
            is String -> card
            is com.syrino.android.features.feed.models.PostCard -> card.shareLink
            is com.syrino.android.features.content.shared.data.Comment -> card.shareLink
            else -> card.toString()
        }
        launchShareCard(context, link)
    }

    /** Shares the link of the event's current instance. */
    @JvmStatic
    fun launchShareEventInstanceCard(context: Context, card: EventCard)
    {
        val link = Uri.parse(card.shareLink).buildUpon()
            .appendQueryParameter("instance_index", card.instanceIndex)
            .build()
            .toString()
        launchShareCard(context, link)
    }

    // endregion

    // region Notifications

    /**
     * Posts the notification under [id], creating its channel first where channels exist.
     * Nothing is posted when the app may not post notifications.
     */
    @JvmStatic
    @JvmOverloads
    fun sendNotification(
        context: Context,
        notification: Notification,
        id: Int,
        channelId: String = DEFAULT_NOTIFICATION_CHANNEL_ID,
        channelName: String = getAppName(),
    )
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(channelId) == null)
            {
                manager.createNotificationChannel(
                    NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
        {
            Timber.d("Notification permission not granted; notification %d not posted", id)
            return
        }
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    @JvmStatic
    fun cancelNotification(context: Context, id: Int)
    {
        NotificationManagerCompat.from(context).cancel(id)
    }

    /** On Android 13 and later, asks for the notification permission when it is not granted yet. */
    @JvmStatic
    fun askForNotificationsPermission()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (!MBApplication.isMainActivityInitialized()) return
        val activity = MBApplication.getMainActivity()
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) return
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_PERMISSION_REQUEST_CODE)
    }

    private const val NOTIFICATION_PERMISSION_REQUEST_CODE = 1001

    // endregion

    // region App updates

    /**
     * Asks the store whether an update is available, lets the update step prompt for it, and
     * then reports the configuration step complete to [onComplete]. A failed check counts as no
     * update.
     */
    @JvmStatic
    fun checkForUpdates(activity: Activity, onComplete: MNConsumer<AppConfigResult>)
    {
        val updateStep = MultiActionLambda(onComplete, 1)
        AppUpdateManagerFactory.create(activity).appUpdateInfo
            .addOnSuccessListener { info ->
                updateStep(info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE, info)
            }
            .addOnFailureListener { error ->
                Timber.w(error, "App update check failed")
                updateStep(false, null)
            }
    }

    /** Starts the store's update flow (flexible when allowed, else immediate) for the given update. */
    @JvmStatic
    fun launchUpdatePrompt(context: Context, info: AppUpdateInfo, requestCode: Int)
    {
        val activity = context as? Activity ?: (if (MBApplication.isMainActivityInitialized()) MBApplication.getMainActivity() else null)
        if (activity == null)
        {
            Timber.w("No activity to show the update prompt from")
            return
        }
        val type = if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) AppUpdateType.FLEXIBLE else AppUpdateType.IMMEDIATE
        try
        {
            AppUpdateManagerFactory.create(activity).startUpdateFlowForResult(info, type, activity, requestCode)
        }
        catch (e: Exception)
        {
            Timber.w(e, "Unable to start the update flow; opening the store page instead")
            launchPlayStorePage(getPackageName())
        }
    }

    /** Looks the update up again and prompts for it; opens the store page when none is offered. */
    @JvmStatic
    fun launchUpdatePrompt(context: Context, requestCode: Int)
    {
        AppUpdateManagerFactory.create(context).appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) launchUpdatePrompt(context, info, requestCode)
                else launchPlayStorePage(getPackageName())
            }
            .addOnFailureListener { launchPlayStorePage(getPackageName()) }
    }

    // endregion

    // region Services and device

    @JvmStatic
    fun getSensorService(): SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @JvmStatic
    fun getLocationService(): LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @JvmStatic
    fun getDownloadService(): DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    @JvmStatic
    fun getInflater(): LayoutInflater = LayoutInflater.from(context)

    private fun hasCamera(facing: Int): Boolean
    {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        return try
        {
            manager.cameraIdList.any { manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing }
        }
        catch (e: Exception)
        {
            false
        }
    }

    @JvmStatic
    fun hasCameraFront(): Boolean = hasCamera(CameraCharacteristics.LENS_FACING_FRONT)

    @JvmStatic
    fun hasCameraRear(): Boolean = hasCamera(CameraCharacteristics.LENS_FACING_BACK)

    /** The cameras the live video SDK can use. */
    @JvmStatic
    fun getCameraDevices(): List<MediaDevice> =
        MediaDevice.listVideoDevices(context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)

    /**
     * Whether this device can run live sessions (the video SDK ships native code for ARM and x86
     * only). When it can't and [logUnavailable] is set, the reason is logged.
     */
    @JvmStatic
    @JvmOverloads
    fun hasChimeAvailable(logUnavailable: Boolean = true): Boolean
    {
        val supported = Build.SUPPORTED_ABIS.any { it in CHIME_ABIS }
        if (!supported && logUnavailable) Timber.w("Live video is not available on ABIs %s", Build.SUPPORTED_ABIS.joinToString())
        return supported
    }

    private val CHIME_ABIS = setOf("arm64-v8a", "armeabi-v7a", "x86", "x86_64")

    /** Starts the video upload service for the file and binds [connection] to it. */
    @JvmStatic
    fun startVideoUpload(fileInfo: LocalFileInfo, assetStyle: String, connection: ServiceConnection)
    {
        val intent = Intent(context, VideoUploadService::class.java)
            .putExtra(VideoUploadService.FILE_INFO_EXTRA, fileInfo as Parcelable)
            .putExtra(VideoUploadService.ASSET_STYLE_EXTRA, assetStyle)
        context.startService(intent)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    /** Decodes an image file of this device; null when it can't be read. */
    @JvmStatic
    fun loadLocalBitmap(path: String?): Bitmap? = path?.let { BitmapFactory.decodeFile(it) }

    /** Id of the named drawable of this app; 0 when there is none. */
    @JvmStatic
    fun getDrawableId(context: Context, name: String?): Int =
        if (name.isNullOrBlank()) 0 else context.resources.getIdentifier(name, "drawable", context.packageName)

    // endregion

    // region App information

    @JvmStatic
    fun getPackageName(): String = context.packageName

    @JvmStatic
    fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getVersion(): String = BuildConfig.VERSION_NAME

    @JvmStatic
    fun getVersionCode(): Int = BuildConfig.VERSION_CODE

    @JvmStatic
    fun getBuildNumber(): String = BuildConfig.VERSION_CODE.toString()

    /** e.g. "8.219.14 (503116)", with the build type added outside release builds. */
    @JvmStatic
    fun getFullVersionInfo(): String
    {
        val info = "${getVersion()} (${getBuildNumber()})"
        return if (BuildConfig.BUILD_TYPE == "release") info else "$info ${BuildConfig.BUILD_TYPE}"
    }

    /** e.g. "© 2026 AppName". */
    @JvmStatic
    fun buildCopyright(): String = "\u00A9 ${Calendar.getInstance().get(Calendar.YEAR)} ${getAppName()}"

    // endregion
}
