/*
 * Maps app-level permission kinds to Android permission strings, then checks or requests them
 * through the main activity. handlePermission splits the given permissions into granted and
 * missing ones. If nothing is missing, the callback gets true at once. Otherwise only the missing
 * ones are requested under a new request code taken from the shared counter, and the callback
 * receives whatever granted result the activity reports.
 */
package com.syrino.android.presenters.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import kotlin.jvm.JvmStatic

object DevicePermissionHandler {
  /**
   * Last request code handed out; it starts at 0, so the first request uses 1.
   */
  private var requestCounter = 0

  enum class Permission(
    val devicePermission: String,
    @param:StringRes private val friendlyNameResId: Int
  ) {
    CALENDAR(
      Manifest.permission.WRITE_CALENDAR, R.string.permissions_calendar_consent
    ),
    CAMERA(
      Manifest.permission.CAMERA, R.string.permissions_camera_consent
    ),
    LOCATION(
      Manifest.permission.ACCESS_FINE_LOCATION, R.string.permissions_location_consent
    ),
    PHONE(
      Manifest.permission.CALL_PHONE, R.string.permissions_phone_consent
    ),
    CONTACTS(
      Manifest.permission.READ_CONTACTS, R.string.permissions_contacts_consent
    ),
    STORAGE(
      Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permissions_storage_consent
    ),
    RECORD_AUDIO(
      Manifest.permission.RECORD_AUDIO, R.string.permissions_microphone_consent
    ),

    /**
     * POST_NOTIFICATIONS exists only on newer API levels; the lint suppression allows it to be
     * referenced regardless of the minimum SDK.
     */
    @SuppressLint("InlinedApi")
    NOTIFICATIONS(
      Manifest.permission.POST_NOTIFICATIONS,
      R.string.permissions_notifications_consent
    );

    /**
     * Resolved on each read from the stored string resource id.
     */
    val friendlyName: MNString
        get() = MNString.fromStringRes(friendlyNameResId)
  }

  /**
   * Shorthand that passes true for showPrompt.
   */
  @JvmStatic
  fun handlePermission(onNext: MNConsumer<Boolean>, vararg permissions: Permission) =
    handlePermission(true, onNext, *permissions)

  @JvmStatic
  fun hasPermissions(vararg permissions: Permission): Boolean {
    // Stops at the first permission that is not granted; with no arguments the loop never runs and
    // the result is true.
    for (permission in permissions) {
      if (!hasPermission(permission)) return false
    }
    return true
  }

  @JvmStatic
  fun hasPermission(permission: Permission): Boolean {
    return MBApplication.mainActivity.checkSelfPermission(
      permission.devicePermission
    ) == PackageManager.PERMISSION_GRANTED
  }

  @JvmStatic
  fun handlePermission(
    showPrompt: Boolean,
    onNext: MNConsumer<Boolean>,
    vararg permissions: Permission
  ) {
    val permissionsGranted = permissions.filter {
      MBApplication.mainActivity.checkSelfPermission(
        it.devicePermission
      ) == PackageManager.PERMISSION_GRANTED
    }

    // Keeps the caller's order, so asking for CAMERA and LOCATION with only CAMERA granted
    // requests just the location permission string.
    val permissionsNotGranted = permissions
      .filter { !permissionsGranted.contains(it) }
      .map { it.devicePermission }
      .toTypedArray()

    if (permissionsNotGranted.isEmpty()) {
      onNext.accept(true)
    } else {
      val mainActivity = MBApplication.mainActivity
      // Wrap the request code around before it overflows
      if (requestCounter >= Integer.MAX_VALUE) requestCounter = 0
      // Pre-increment means the code sent is the updated counter, for example 0 becomes 1.
      mainActivity.requestPermission(
        ++requestCounter,
        { granted: Boolean -> onNext.accept(granted) },
        *permissionsNotGranted
      )
    }
  }
}
