package app.network.callbacks

/** A step run once the current user's data has been fetched. */
typealias DeferredRunnable = Runnable
