package app.conversation

/**
 * An action posted to run later (app.dispatch5.DispatchRunnable's last kind runs [perform]).
 */
fun interface ConversationActionLambda {
    fun perform()
}
