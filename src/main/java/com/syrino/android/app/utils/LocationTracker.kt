/*
 * Holds the device location state: whether the member turned location on (kept in shared
 * preferences), the last known location and a manual override string. Location is read from the
 * passive provider's last known fix only after DevicePermissionHandler grants the location
 * permission, so lastLocation stays null until a request succeeds. The getters build on
 * lastLocation, and areValidCoordinates decides whether a fix counts as available.
 */
package com.syrino.android.app.utils

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager

import androidx.core.location.LocationManagerCompat

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isApproxZero
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler

object LocationTracker {
    
    /**
     * Read from preferences once when the object loads; enableLocation keeps this field and the
     * stored value in step.
     */
    var locationEnabled = SharedPrefUtil.getBoolean("pref_location", false)
    
    var lastLocation: Location? = null
    
    @JvmField
    var locationOverride: String = String.empty()

    /**
     * An override made only of whitespace counts as not overridden.
     */
    @JvmStatic
    val isLocationOverridden: Boolean
        get() = !locationOverride.isBlank()

    @JvmStatic
    val isLocationAvailable: Boolean
        get() {
            val location = lastLocation

            // Null, or a fix at roughly (0, 0), counts as unavailable.
            return location != null && areValidCoordinates(location.latitude, location.longitude)
        }

    @JvmStatic
    fun enableLocation(enable: Boolean) {
        locationEnabled = enable
        SharedPrefUtil.putBoolean("pref_location", enable)
    }
    
    @JvmStatic
    @JvmOverloads
    @SuppressLint("MissingPermission")
    fun enableLocationAndUpdate(
            onNext: MNConsumer<Boolean>? = null,
            showSettingsPrompt: Boolean = false
    ) {
        // With device location off, onNext gets false and no permission is requested.
        if (!isDeviceLocationEnabled()) {
            onNext?.accept(false)
            return
        }

        DevicePermissionHandler.handlePermission(
            showSettingsPrompt,
            {
                // Location is turned on and read only when permission is granted; onNext gets the
                // grant result either way.
                if (it) {
                    enableLocation(true)
                    lastLocation = AppUtil.getLocationService().getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                }
                onNext?.accept(it)
            },
            DevicePermissionHandler.Permission.LOCATION
        )
    }

    @JvmStatic
    val isEnabled: Boolean
        get() = locationEnabled

    @JvmStatic
    fun isDeviceLocationEnabled() =
        LocationManagerCompat.isLocationEnabled(AppUtil.getLocationService())

    @JvmStatic
    fun shouldPromptForLocation(): Boolean = Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)
        && isDeviceLocationEnabled() && !User.current().hasRealLocation()

    @JvmStatic
    @SuppressLint("MissingPermission", "VisibleForTests")
    fun requestRawLocation() {

        // Does nothing while the member has location turned off.
        if (!locationEnabled) return

        DevicePermissionHandler.handlePermission(
            { lastLocation = AppUtil.getLocationService().getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) },
            DevicePermissionHandler.Permission.LOCATION
        )
    }

    @JvmStatic
    @SuppressLint("MissingPermission", "VisibleForTests")
    fun requestRawLocationQuietly() {

        if (!locationEnabled) return

        val permission = DevicePermissionHandler.Permission.LOCATION
        // Unlike requestRawLocation, this runs only when the permission is already held, and it
        // passes false for the settings prompt.
        if (DevicePermissionHandler.hasPermission(permission)) {
            DevicePermissionHandler.handlePermission(
                false,
                { lastLocation = AppUtil.getLocationService().getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) },
                permission
            )
        }
    }

    @JvmStatic
    fun getLocationLongitude(retry: Boolean): Double? {
        val location = lastLocation

        return if (location != null) {
            location.longitude
        } else if (retry) {
            // Retries at most once, since the nested call passes false; it returns null if
            // lastLocation is still null right after the request.
            requestRawLocation()
            getLocationLongitude(false)
        } else {
            null
        }
    }

    @JvmStatic
    fun getLocationLatitude(retry: Boolean): Double? {
        val location = lastLocation

        return if (location != null) {
            location.latitude
        } else if (retry) {
            requestRawLocation()
            getLocationLatitude(false)
        } else {
            null
        }
    }

    @JvmStatic
    fun getLocationString(): String {
        val loc = lastLocation

        // Formats as "latitude,longitude" with no space, e.g. "51.5,-0.12"; without a location it
        // returns the fixed string below.
        return if (loc != null) {
            "${loc.latitude},${loc.longitude}"
        } else {
            "1000,1000"
        }
    }

    // Coordinates are invalid only when both are approximately zero
    @JvmStatic
    fun areValidCoordinates(latitude: Double?, longitude: Double?): Boolean =
            latitude != null && longitude != null && (!latitude.isApproxZero() || !longitude.isApproxZero())

}
