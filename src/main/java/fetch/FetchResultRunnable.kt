package fetch

object FetchResultRunnable {
    // A read-only set holding the one given element.
    @JvmStatic
    fun <T> setOf(element: T): Set<T> = kotlin.collections.setOf(element)
}
