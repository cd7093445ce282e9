package com.syrino.android.ui.compose.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/*
 * Semantics properties exposing the resolved colors and model of a view drawn inside Compose
 * (a badge, for example), so UI tests can read them.
 */

val BackgroundColorKey = SemanticsPropertyKey<Any?>("BackgroundColor")
val ForegroundColorKey = SemanticsPropertyKey<Any?>("ForegroundColor")
val IconColorKey = SemanticsPropertyKey<Any?>("IconColor")
val BadgeModelKey = SemanticsPropertyKey<Any?>("BadgeModel")

var SemanticsPropertyReceiver.backgroundColor: Any?
    get() = error("semantics are write-only here")
    set(value) = set(BackgroundColorKey, value)

var SemanticsPropertyReceiver.foregroundColor: Any?
    get() = error("semantics are write-only here")
    set(value) = set(ForegroundColorKey, value)

var SemanticsPropertyReceiver.iconColor: Any?
    get() = error("semantics are write-only here")
    set(value) = set(IconColorKey, value)

var SemanticsPropertyReceiver.badgeModel: Any?
    get() = error("semantics are write-only here")
    set(value) = set(BadgeModelKey, value)
