package app.text

object MessageFormatter {
    // Log text: the prefix followed by the message, "null" when there is none.
    @JvmStatic
    fun concat(prefix: String, message: String?): String = prefix + message
}
