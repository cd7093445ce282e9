/*
 * Joins prefix and message; a null message comes out as "null".
 */
package util

object StringFormatter {
    @JvmStatic
    fun concat(prefix: String, message: String?): String = prefix + message
}
