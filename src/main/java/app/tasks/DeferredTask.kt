package app.tasks

/**
 * A task posted to run later (app.dispatch5.DispatchRunnable kind 1 runs [execute]).
 */
fun interface DeferredTask {
    fun execute()
}
