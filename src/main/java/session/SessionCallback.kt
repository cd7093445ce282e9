package session

/** Receives each value an Rx source emits about the app session. */
interface SessionCallback : (Any?) -> Unit
