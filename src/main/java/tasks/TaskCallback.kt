package tasks

/** Receives each value an Rx source emits, for work handed to the async executor. */
interface TaskCallback : (Any?) -> Unit
