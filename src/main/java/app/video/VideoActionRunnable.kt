package app.video

import com.syrino.android.app.callbacks.MNAction

/** The video step run when a video component is clicked. */
typealias VideoActionRunnable = MNAction
