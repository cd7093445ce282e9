package app.text

object StringConcat {
    // Appends the number and then the suffix to the builder and returns the builder's whole text.
    @JvmStatic
    fun appendLong(value: Long, suffix: String, builder: StringBuilder): String =
        builder.append(value).append(suffix).toString()
}
