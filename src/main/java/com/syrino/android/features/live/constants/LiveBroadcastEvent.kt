package com.syrino.android.features.live.constants

/**
 * Settings of the member's own camera and microphone that changed during a broadcast.
 */
enum class LiveBroadcastEvent {
    CAMERA_CHANGED,
    MIRROR_CHANGED,
    VOICE_FOCUS_CHANGED,
    BACKGROUND_BLUR_CHANGED;
}
