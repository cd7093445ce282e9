package app.dispatch

/**
 * Shared constant object; [kind] tells it apart from the others built from it. Only its
 * construction is used (StreamUtils.defaultIndex, kind 29).
 */
class SentinelCallback(@JvmField val kind: Int)
