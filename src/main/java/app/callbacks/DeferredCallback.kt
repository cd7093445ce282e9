package app.callbacks

import com.syrino.android.app.callbacks.MNAction

/** A follow-up action handed to SwitchAction (kind 8), which runs it safely. */
typealias DeferredCallback = MNAction
