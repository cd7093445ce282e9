package com.syrino.android.features.customfields.constants

/**
 * Which custom fields of a member to fetch: those shown on the profile, the private ones only the
 * member and hosts see, or both.
 */
enum class CustomFieldVisiblityType {
    PUBLIC,
    PRIVATE,
    BOTH,
}
