/*
 * Checks a wallet's reply to a method call and sends it to exactly one callback. If the reply's id
 * differs from requestId, or the reply carries an error, onError receives a CommandError with the
 * generic server error code. Otherwise, onSuccess receives the result as text.
 */
package web3.walletconnect.handlers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import org.walletconnect.Session

/**
 * An implementation of `(Session.MethodCall.Response) -> Unit` that handles processing the result
 * of a MethodCall sent to the wallet.
 */
class WalletConnectResponseHandler(
    val connector: WalletConnectConnector,
    val requestId: Long,
    val onSuccess: MNConsumer<String>,
    val onError: MNConsumer<CommandError>,
) : (Session.MethodCall.Response) -> Unit {

    override fun invoke(response: Session.MethodCall.Response) {
        with(connector) {
            // The id check runs first, so a reply for another request is rejected even if it holds
            // a result.
            if (requestId != response.id) {
                val errorMessage = MNString.fromStringRes(R.string.request_id_does_not_match_error)
                    .get(applicationContext)
                onError.accept(
                    CommandError(
                        ErrorCode.GENERIC_SERVER_ERROR,
                        errorMessage
                    )
                )
                return
            }

            val error = response.error
            if (error != null) {
                onError.accept(
                    CommandError(
                        ErrorCode.GENERIC_SERVER_ERROR,
                        error.message
                    )
                )
                return
            }

            // The template turns a null result into the text "null" instead of failing.
            onSuccess.accept("${response.result}")
        }
    }
}
