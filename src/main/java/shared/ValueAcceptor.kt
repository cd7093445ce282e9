package shared

/**
 * The answering role of app.transport.cct.SelectedItemConditionProvider: takes a value and returns a
 * result (kept apart from its media3 Consumer.accept, which returns nothing).
 */
fun interface ValueAcceptor {
    fun acceptValue(data: Any?): Any?
}
