/*
 * Gathers the string keys that name fields of a user record, and turns them into a
 * source-retention annotation so String parameters marked with it are checked by lint against this
 * fixed set. Nothing of the annotation remains at runtime, so a wrong key passed through an
 * unannotated path is not caught.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention.SOURCE

@Retention(SOURCE)
@StringDef(
    UserField.ID,
    UserField.NAME,
    UserField.FIRST_NAME,
    UserField.LAST_NAME,
    UserField.EMAIL,
    UserField.BACKGROUND_IMAGE_ID,
    UserField.BACKGROUND_URI,
    UserField.MINI_BIO,
    UserField.INTRODUCTION,
    UserField.CHEERED_POST_IDS,
    UserField.COMMENTED_POST_IDS,
    UserField.ANSWERED_POST_IDS,
    UserField.REPLIED_COMMENT_IDS,
    UserField.CHEERED_COMMENT_IDS,
    UserField.AVATAR_ID,
    UserField.AVATAR_BITMAP,
    UserField.COMPLETED_WELCOME_CHECKLIST,
    UserField.AMBASSADOR_NEW_LEVEL_REACHED,
    UserField.NOTIFICATION_SETTINGS,
    UserField.NOTIFICATION_DELIVERY,
    UserField.NOTIFICATIONS_DISABLED_SPACE_IDS,
    UserField.MUTED_SPACE_CONVERSATION_IDS,
    UserField.LOCATION,
    UserField.HAS_GUESSED_LOCATION,
    UserField.LATITUDE,
    UserField.LONGITUDE,
    UserField.PRIVACY_FOR_MEMBERS_ACCEPTED,
    UserField.PRIVACY_FOR_HOSTS_ACCEPTED,
    UserField.PRIVACY_FOR_COMMERCIAL_EMAILS_ACCEPTED,
    UserField.PRIVACY_FOR_ACTIVITY_EMAILS_ACCEPTED,
    UserField.CANNED_BACKGROUND_IMAGE_ID,
    UserField.SEEN_AUTOJOIN_SPACE_HINT,
    UserField.USED_INTERCOM,
    UserField.CUSTOM_FIELDS,
    UserField.ONBOARDING_DATA,
    UserField.PERSONAL_LINK_IDS,
    UserField.RSVPS_BY_INSTANCE_IDS,
    UserField.RSVPS_BY_EVENT_IDS,
    UserField.ENABLED_FEATURES_OVERRIDES,
)
/**
 * The empty parentheses give the annotation no parameters; it only marks values, and the constants
 * live in its companion.
 */
annotation class UserField() {
    companion object {
        const val ID: String = "id"
        const val NAME: String = "name"
        const val FIRST_NAME: String = "first_name"
        const val LAST_NAME: String = "last_name"
        const val EMAIL: String = "email"

        /**
         * The two background image ids are separate keys, so one can be set without clearing the
         * other.
         */
        const val BACKGROUND_IMAGE_ID: String = "background_image_id"
        const val CANNED_BACKGROUND_IMAGE_ID: String = "canned_background_image_id"
        /**
         * This key and AVATAR_BITMAP use hyphens, while every other key in the set uses
         * underscores.
         */
        const val BACKGROUND_URI: String = "background-uri"

        /**
         * The stored key is short_bio, not a form of the constant name, so searches for "mini_bio"
         * in stored data will miss it.
         */
        const val MINI_BIO: String = "short_bio"
        const val INTRODUCTION: String = "introduction"

        const val CHEERED_POST_IDS: String = "cheered_post_ids"
        const val COMMENTED_POST_IDS: String = "commented_post_ids"
        const val ANSWERED_POST_IDS: String = "answered_post_ids"
        const val REPLIED_COMMENT_IDS: String = "replied_comment_ids"
        const val CHEERED_COMMENT_IDS: String = "cheered_comment_ids"

        const val AVATAR_ID: String = "avatar_id"
        const val AVATAR_BITMAP: String = "avatar-bitmap"

        const val COMPLETED_WELCOME_CHECKLIST: String = "completed_welcome_checklist"
        const val AMBASSADOR_NEW_LEVEL_REACHED: String = "ambassador_new_level_reached"

        const val NOTIFICATION_SETTINGS = "notification_settings"
        const val NOTIFICATION_DELIVERY = "notification_delivery"
        const val NOTIFICATIONS_DISABLED_SPACE_IDS = "notifications_disabled_space_ids"
        const val MUTED_SPACE_CONVERSATION_IDS = "muted_space_conversation_ids"

        const val LOCATION: String = "location"
        const val HAS_GUESSED_LOCATION: String = "has_guessed_location"
        /**
         * Latitude and longitude are separate keys, so each coordinate is named on its own rather
         * than as one pair.
         */
        const val LATITUDE: String = "latitude"
        const val LONGITUDE: String = "longitude"

        const val PRIVACY_FOR_MEMBERS_ACCEPTED: String = "privacy_for_members_accepted"
        const val PRIVACY_FOR_HOSTS_ACCEPTED: String = "privacy_for_hosts_accepted"
        const val PRIVACY_FOR_COMMERCIAL_EMAILS_ACCEPTED: String = "privacy_for_commercial_emails_accepted"
        const val PRIVACY_FOR_ACTIVITY_EMAILS_ACCEPTED: String = "privacy_for_activity_emails_accepted"

        const val SEEN_AUTOJOIN_SPACE_HINT = "seen_autojoin_space_hint"
        const val USED_INTERCOM = "used_intercom"

        const val CUSTOM_FIELDS: String = "custom_fields"

        const val ONBOARDING_DATA: String = "onboarding_data"

        /**
         * The value personal_embedded_link_ids differs from the constant name, so the key string
         * must be used verbatim when matching stored data.
         */
        const val PERSONAL_LINK_IDS: String = "personal_embedded_link_ids"

        /**
         * One key indexes RSVPs by event instance and the other by event, so they are two separate
         * fields.
         */
        const val RSVPS_BY_INSTANCE_IDS = "rsvps_by_instance_ids"
        const val RSVPS_BY_EVENT_IDS = "rsvps_by_event_ids"

        const val ENABLED_FEATURES_OVERRIDES: String = "enabled_features_overrides"
    }
}
