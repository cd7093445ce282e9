/*
 * Builds text with the prefix first, then the number in decimal.
 */
package app.format

object LongConcat {
    @JvmStatic
    fun prefixed(value: Long, prefix: String): String = prefix + value
}
