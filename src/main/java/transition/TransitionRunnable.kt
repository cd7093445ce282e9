package transition

import com.syrino.android.app.callbacks.MNAction

/** A deferred step that ViewBindingFactory runs for kind 12. */
typealias TransitionRunnable = MNAction
