package actions2

/** Marks a lazily set value that has not been set yet. */
object UnsetValue
