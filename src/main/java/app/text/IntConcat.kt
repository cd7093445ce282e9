package app.text

object IntConcat {
    // The number between a prefix and a suffix, e.g. wrap(3, "Fetched ", " comments").
    @JvmStatic
    fun wrap(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
}
