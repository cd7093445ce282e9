package formatters

object StringFormatter {
    // The element at the given position from the end: 1 is the last element.
    @JvmStatic
    fun <T> getFromEnd(position: Int, list: List<T>): T = list[list.size - position]
}
