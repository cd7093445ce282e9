// Stand-in for WalletConnectKit (dev.pinkroom:walletconnectkit, not served): no wallet app or bridge is
// reached here. The kit keeps one session, created from the button that was pressed.
package dev.pinkroom.walletconnectkit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import org.walletconnect.Session
import org.walletconnect.impls.WCSession

class WalletConnectButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs)

class WalletConnectKit {
    var session: Session? = null
        private set

    fun isSessionStored(): Boolean = session != null

    fun removeSession() {
        session?.kill()
        session = null
    }

    fun createSession(button: WalletConnectButton) {
        session = WCSession()
    }
}
