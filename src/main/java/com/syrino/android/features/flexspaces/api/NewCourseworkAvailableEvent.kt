/*
 * Data-class SolmeBexEvent carrying one space id; equal when ids match.
 */
package com.syrino.android.features.flexspaces.api

data class NewCourseworkAvailableEvent (val spaceId: Long) : SolmeBexEvent
