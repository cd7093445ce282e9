package spaceabout

import com.syrino.android.app.callbacks.MNAction

/** The action that opens a space's About page once its data is ready. */
typealias ActionHolder = MNAction
