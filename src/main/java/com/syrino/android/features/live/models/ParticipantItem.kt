package com.syrino.android.features.live.models

/**
 * An entry of a live space's participant list: an attendee's avatar, or a row such as a header.
 */
interface ParticipantItem
