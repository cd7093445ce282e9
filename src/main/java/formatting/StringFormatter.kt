package formatting

object StringFormatter {
    // A new builder holding the padding.
    @JvmStatic
    fun startBuilder(pad: String): StringBuilder = StringBuilder(pad)

    // A new builder holding the padding followed by the opening text.
    @JvmStatic
    fun joinToBuilder(pad: String, open: String): StringBuilder = StringBuilder(pad).append(open)
}
