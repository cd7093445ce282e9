package app.media

/**
 * Told when a preparation has finished (app.dispatch5.DispatchRunnable kind 11 posts [onPrepared]).
 */
fun interface PreparationCallback {
    fun onPrepared()
}
