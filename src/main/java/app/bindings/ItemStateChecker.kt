package app.bindings

import com.syrino.android.app.callbacks.MNConsumer

/** Receives an item's checked state when its popup is dismissed. */
typealias ItemStateChecker = MNConsumer<Boolean>
