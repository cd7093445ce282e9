package com.syrino.android.data.contracts

/**
 * A model that lives as long as the user's session; AppSession calls these as the session starts,
 * shuts down or ends.
 */
interface SessionModel
{
  fun onSessionInitialize()

  fun onSessionShutdown()

  fun onSessionTerminate()
}
