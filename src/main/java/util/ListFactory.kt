package util

object ListFactory {
    // A read-only list of the one given element.
    @JvmStatic
    fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)
}
