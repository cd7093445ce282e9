package popup.layout

/**
 * Suspend block that returns the negation of the given flag.
 */
internal class InvertFlagCoroutine : suspend (Boolean) -> Boolean {
    /**
     * Maps true to false and false to true; it never suspends.
     */
    override suspend fun invoke(flag: Boolean): Boolean = !flag
}
