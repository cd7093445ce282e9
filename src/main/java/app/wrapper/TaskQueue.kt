package app.wrapper

import java.util.ArrayDeque
import java.util.Queue

/** The requests waiting to run one at a time; the head is the one running. */
class TaskQueue {
    /** Guarded by itself. */
    val pending: Queue<ClickLambda> = ArrayDeque()

    /** How many requests are running. */
    var runningCount: Int = 0
}
