package labels

object IdLabelFormatter {
    /**
     * The label indented by indent steps of two spaces; level counts the label's lines and adds
     * nothing itself. ViewHelper passes level 1 and indent 0, so its message comes back as it is.
     */
    @JvmStatic
    fun formatLabel(level: Int, indent: Int, label: String): String = "  ".repeat(indent) + label
}
