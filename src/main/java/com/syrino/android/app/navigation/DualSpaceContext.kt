package com.syrino.android.app.navigation

import com.syrino.android.app.models.spaces.api.NonOwnableSpace

/**
 * A screen of a space that also shows a part of it (a segment, a live space): the
 * [secondarySpaceContext].
 */
interface DualSpaceContext : SpaceContext {
    val secondarySpaceContext: NonOwnableSpace
}
