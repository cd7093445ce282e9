/*
 * Wraps a plain lambda so it can be called from a suspend context.
 */
package app.gamification.compose

class InvokeSuspendAction(val action: () -> Unit) {
    suspend fun run() {
        action()
    }
}
