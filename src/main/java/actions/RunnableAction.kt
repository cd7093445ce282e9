package actions

/** A deferred step that ViewBindingFactory runs for kinds 17 and 24. */
typealias RunnableAction = Runnable
