package bundles

import com.syrino.android.app.callbacks.MNAction

/** Runs once a bundle buy or cancel flow has finished (refreshed either way). */
typealias BundleBuyOrCancelRequest = MNAction
