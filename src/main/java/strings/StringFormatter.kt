/*
 * Joins prefix and value, writing a null value as "null".
 */
package strings

object StringFormatter {
    @JvmStatic
    fun concat(prefix: String, value: String?): String = prefix + value
}
