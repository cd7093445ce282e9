package com.syrino.android.ui.views

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.events.api.RsvpResponse
import java.time.ZonedDateTime

/**
 * What a [DateTileView] shows: the day and month of [date], styled by the member's answer
 * ([rsvpResponse]): filled in [themeColor] when going, outlined in it for maybe, plain otherwise.
 */
class DateTileModel @JvmOverloads constructor(
    val date: ZonedDateTime,
    val rsvpResponse: RsvpResponse = RsvpResponse.NONE,
    val themeColor: MNColor = MNColor.textPrimaryColor,
)
