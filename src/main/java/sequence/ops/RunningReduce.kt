package sequence.ops

/**
 * Returns a sequence of the results of applying [operation] to each pair of adjacent elements of this sequence.
 *
 * Example:
 * ```
 * val initial = sequenceOf(1, 2, 3, 4, 5)
 * val sums = initial.runningReduce { acc, i ->
 *     acc + i
 * }.toList()
 * println(sums)
 * ```
 *
 * Produces `[3, 5, 7, 9]`
 *
 * @param [operation] function that takes an element and the element after it and calculates the value to yield.
 *
 */

internal fun <S, T : S> Sequence<T>.runningReduce(operation: (acc: S, T) -> S): Sequence<S> {
    return sequence {
        val iterator = iterator()
        if (!iterator.hasNext()) {
            return@sequence
        }
        var accumulator: S = iterator.next()
        // Unlike a true running reduce, the accumulator is reset to the raw element after each
        // yield, so each result combines only two adjacent elements; a single-element sequence
        // yields nothing.
        while (iterator.hasNext()) {
            val next = iterator.next()
            accumulator = operation(accumulator, next)
            yield(accumulator)
            // For 1, 2, 3 this yields op(1, 2) then op(2, 3), never op(op(1, 2), 3).
            accumulator = next
        }
    }
}
