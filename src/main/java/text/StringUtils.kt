/*
 * Joins two strings; a null on either side is written as "null".
 */
package text

object StringUtils {
    @JvmStatic
    fun concatStrings(first: String?, second: String?): String = first + second
}
