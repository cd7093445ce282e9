package MessageFormatter

object StringFormatter {
    // An authorization header value: the scheme prefix followed by the token.
    @JvmStatic
    fun concat(prefix: String, value: String?): String = prefix + value

    @JvmStatic
    fun concatenate(prefix: String, value: String?, suffix: String): String = prefix + value + suffix
}
