package accordion

import com.syrino.android.app.callbacks.MNAction

/** The action run once an accordion's child container has finished expanding. */
typealias ExpandCallback = MNAction
