// Stand-in for the Amazon Chime SDK (no registry serves it).
package com.amazonaws.services.chime.sdk.meetings.realtime

interface RealtimeControllerFacade {
    /** Returns whether the setting was taken. */
    fun realtimeSetVoiceFocusEnabled(enabled: Boolean): Boolean
}
