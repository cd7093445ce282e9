package app.dispatch2

/** A step run by DispatchAction kind 1. */
typealias Task2 = Runnable
