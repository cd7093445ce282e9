package app.lambdas

/** Runs the caller's callback once a job completes, whether it finished, failed or was cancelled. */
class CompletionAction(
    private val callback: () -> Unit,
    private val kind: Int
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        callback()
    }
}
