package com.syrino.android.features.live.models

import com.syrino.android.app.models.strings.MNString

/** A section title in a live space's participant list ("Speakers", "Viewers"). */
data class ParticipantHeaderItem(val title: MNString) : ParticipantItem
