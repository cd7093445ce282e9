package handlers

/** A function told each new value of an observed LiveData (adapted to an Observer by app.actions5.DelegatingObserver). */
interface ObservedValueHandler : (Any?) -> Unit
