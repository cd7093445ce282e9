package app.format

object IdLabelFormatter {
    // Log text: the label followed by the id.
    @JvmStatic
    fun format(id: Any?, label: String): String = label + id
}
