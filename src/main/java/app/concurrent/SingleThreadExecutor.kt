package app.concurrent

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Runs the given tasks one after another on one background thread. */
class SingleThreadExecutor(private val kind: Int) : Executor {
    private val delegate = Executors.newSingleThreadExecutor()

    override fun execute(command: Runnable) {
        delegate.execute(command)
    }
}
