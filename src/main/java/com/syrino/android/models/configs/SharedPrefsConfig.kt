/*
 * Gathers shared-preference key names in one place. Fixed keys are constants; the functions build
 * keys scoped to a network id, a user id or the app version code. Scoped keys that use their
 * default argument read Network.current() or User.current() at call time, so those must be
 * available when the function runs. @JvmStatic makes these callable from Java as static methods,
 * and @JvmOverloads adds the no-argument forms where it is present.
 */
package com.syrino.android.models.configs

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User

class SharedPrefsConfig
{
    companion object
    {
        // Data is stored under these exact strings, so changing a value makes existing stored
        // values unreachable under the new key.
        const val PREF_DATADOG_APP_ID = "pref_datadog_app_id"
        const val PREF_UUID = "pref_uuid"
        const val PREF_TOTAL_APP_START_COUNT = "pref_total_app_start_count"
        const val PREF_APP_UNIQUE_DAY_START_COUNT = "pref_app_unique_day_start_count"
        const val PREF_APP_LAST_START_TIMESTAMP = "pref_app_last_start_timestamp"
        const val PREF_APP_LAST_REVIEW_PROMPT_TIMESTAMP = "pref_app_last_review_prompt_timestamp"
        const val PREF_APP_CONTRAST_MODE = "pref_app_contrast_mode"
        const val PREF_MAINTENANCE_URL = "pref_maintenance_url"
        const val PREF_USER_TOKEN = "pref_user_token_v2"
        const val PREF_APP_TOKEN = "pref_app_token"
        const val PREF_CURRENT_COMMUNITY_ID = "pref_current_community_id"
        const val PREF_JIRA_USER = "pref_jira_user"
        const val PREF_JIRA_USER_FRIENDLY = "pref_jira_user_friendly"
        const val PREF_JIRA_SQUAD = "pref_jira_squad"
        const val PREF_JIRA_SQUAD_FRIENDLY = "pref_jira_squad_friendly"
        const val PREF_SHOWED_VISIBILITY_CONTEXT_TOOLTIP = "pref_showed_visibility_context_tooltip"
        const val PREF_SHOWED_NEW_COMMUNITY_ALERT = "pref_showed_new_community_alert"
        const val PREF_MUTE_POST_WARNING = "pref_mute_post_warning"
        const val PREF_ENABLE_PULSE_ANIMATION = "pref_enable_pulse_animation"
        const val PREF_AUTOPLAY_FACE_EXPLORER = "pref_autoplay_pelnorel"
        const val PREF_INTERCOM_API_KEY = "pref_intercom_api_key"
        const val PREF_INTERCOM_APP_ID = "pref_intercom_app_id"
        const val PREF_UTM = "pref_utm"
        const val PREF_LOCATION = "pref_location"
        const val PREF_DATADOG_CLIENT_TOKEN = "pref_datadog_client_token"

        // Gives one key per network, so each network keeps its own timestamp; for example,
        // networkId 42 gives "pref_last_past_due_reminder_timestamp_42".
        @JvmStatic
        @JvmOverloads
        fun getLastPastDueReminderTimestampKey(networkId: Long = Network.current().id): String =
            "pref_last_past_due_reminder_timestamp_$networkId"

        // Gives one key per user; the default is evaluated on every call, so switching users
        // switches keys.
        @JvmStatic
        @JvmOverloads
        fun getStickyNavigationDestinationKey(userId: Long = User.current().id) : String =
            "pref_sticky_navigation_destination_$userId"

        // Without @JvmOverloads, Java callers must pass userId explicitly, while Kotlin callers
        // may omit it.
        @JvmStatic
        fun getShouldShowWelcomeChecklistDetailKey(userId: Long = User.current().id) : String =
            "pref_should_show_welcome_checklist_detail_$userId"

        // As above, Java callers must supply userId; for user 5 the key is
        // "pref_should_show_current_day_streak_animation_5".
        @JvmStatic
        fun getShouldShowCurrentDayStreakAnimationKey(userId: Long = User.current().id) : String =
            "pref_should_show_current_day_streak_animation_${userId}"

        @JvmStatic
        @JvmOverloads
        fun getDraftPostKey(isQuestion: Boolean = false) : String {
            // Questions and posts keep separate drafts per network, and no separator precedes the
            // id; for network 7 this gives "pref_draft_question7" or "pref_draft_post7".
            return if (isQuestion) {
                "pref_draft_question${Network.current().id}"
            } else {
                "pref_draft_post${Network.current().id}"
            }
        }

        // The live settings keys are not scoped by user or network, so one stored value applies to
        // every user and network in the store.
        @JvmStatic
        fun getLiveRecordLivestreamEnabledKey() : String =
            "pref_live_record_livestream_enabled"

        @JvmStatic
        fun getLiveBackgroundBlurEnabledKey() : String =
            "pref_live_background_blur_enabled"

        @JvmStatic
        fun getLiveNotifyMembersEnabledKey() : String =
            "pref_live_notify_members_enabled"

        @JvmStatic
        fun getLiveBackCameraMirroringEnabledKey() : String =
            "pref_live_back_camera_mirroring_enabled"

        @JvmStatic
        fun getLiveVoiceFocusEnabledKey() : String =
            "pref_live_voice_focus_enabled"

        @JvmStatic
        fun getLiveCameraDirectionKey() : String =
            "pref_live_camera_direction"

        @JvmStatic
        fun getLiveMicrophonePreviewEnabledKey() : String =
            "pref_live_microphone_preview_enabled"

        @JvmStatic
        fun getLiveCameraPreviewEnabledKey() : String =
            "pref_live_camera_preview_enabled"

        @JvmStatic
        fun getLiveFrontCameraMirroringEnabledKey() : String =
            "pref_live_front_camera_mirroring_enabled"

        // The version code is appended, so each new version code gets a fresh key and the earlier
        // flag is no longer found; for example, version code 310 gives
        // "pref_has_prompted_update_310".
        @JvmStatic
        fun hasPromptedUpdateKey() : String =
            "pref_has_prompted_update_${AppUtil.getVersionCode()}"

        @JvmStatic
        fun getVideoCaptionsEnabledKey() : String =
            "pref_video_actions_enabled"
    }
}
