package com.syrino.android.features.chat.fragments

import com.syrino.android.app.events.Event

/** The chat's data changed elsewhere: an open space chat loads its messages again. */
class ChatDataChangeEvent : Event
