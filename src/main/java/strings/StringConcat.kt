/*
 * Prepends prefix to message; a null message becomes the text "null".
 */
package strings

object StringConcat {
    @JvmStatic
    fun concat(prefix: String, message: String?): String = prefix + message
}
