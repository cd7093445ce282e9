package wallet

import org.walletconnect.Session

/**
 * A session callback threw while being told a status: it is told the error instead (kind 21,
 * WcSession's session-update loop in BroadcastDialogAction 2; run under nullOnThrow, so a second
 * failure is dropped).
 */
class CallbackErrorNotifier(
    private val callback: Session.Callback,
    private val error: Throwable,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        callback.onStatus(Session.Status.Error(error))
    }
}
