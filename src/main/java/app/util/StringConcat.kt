package app.util

object StringConcat {
    // The prefix followed by the number.
    @JvmStatic
    fun concat(value: Int, prefix: String): String = prefix + value

    @JvmStatic
    fun concat(first: String?, separator: String, second: String?): String = first + separator + second
}
