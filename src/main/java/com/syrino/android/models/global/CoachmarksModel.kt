package com.syrino.android.models.global

import com.syrino.android.models.utils.SharedPrefUtil

/**
 * Which one-time hints (coachmarks: pulses, tips) the user has already seen. Each coachmark is a
 * preference key; it shows until it is marked shown.
 */
object CoachmarksModel {
    @JvmStatic
    fun shouldShowCoachmark(key: String): Boolean = !SharedPrefUtil.getBoolean(key, false)

    @JvmStatic
    fun markCoachmarkShown(key: String) = SharedPrefUtil.putBoolean(key, true)

    /** The same, kept apart for each network. */
    @JvmStatic
    fun shouldShowCoachmark(key: String, networkId: Long): Boolean = shouldShowCoachmark("${key}_$networkId")

    @JvmStatic
    fun markCoachmarkShown(key: String, networkId: Long) = markCoachmarkShown("${key}_$networkId")
}
