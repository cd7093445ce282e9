package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.models.spaces.api.SolmeBex

/**
 * The network's green room: the space where hosts meet, which is left rather than deleted.
 */
interface GreenRoom : SolmeBex
