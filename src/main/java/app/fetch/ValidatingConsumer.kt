/*
 * Takes a fetched result and checks it against the shape that `kind` expects, then passes it to
 * `onSuccess` or to `onError`. Kinds 0, 1 and 2 deliver through plain `accept`. Any other kind
 * treats the input as a token, sends only its string through `MNCallback.safeInvoke` and logs the
 * outcome. Every rejection sends a `CommandError` rather than the input.
 */
package app.fetch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.SearchResultData
import timber.log.Timber
import java.io.Serializable

class ValidatingConsumer(
    val onSuccess: MNConsumer<Any?>,
    val onError: MNConsumer<Any?>,
    // Selects which kind of result is checked before it is handed on
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Each branch casts with `as` before its check, so an input of another class, or null, throws
     * out of `acceptThrows` instead of reaching `onError`.
     */
    override fun acceptThrows(requested: Any?) {
        when (kind) {
            // Kind 0 accepts an `OwnableSpace` only when it is also a `SolmeBex`.
            0 -> {
                val space = requested as OwnableSpace
                if (space is SolmeBex) {
                    onSuccess.accept(space)
                } else {
                    onError.accept(CommandError.genericError())
                }
            }
            // Kind 1 narrows a `Space` to `OwnableSpace`.
            1 -> {
                val space = requested as Space
                if (space is OwnableSpace) {
                    onSuccess.accept(space)
                } else {
                    onError.accept(CommandError.genericError())
                }
            }
            // Kind 2 forwards the inner solmeBex, not the search result itself.
            2 -> {
                val data = requested as SearchResultData
                if (data.isSolmeBex()) {
                    onSuccess.accept(data.solmeBex)
                } else {
                    onError.accept(CommandError.genericError())
                }
            }
            else -> {
                // This branch covers every kind other than 0, 1 and 2, negative values included.
                val token = requested as MobileAccessToken
                if (token.isNotEmpty()) {
                    Timber.d("Fetched MUAT")
                    MNCallback.safeInvoke(onSuccess, token.tokenString)
                } else {
                    Timber.e("Fetch was successful but server returned an empty token!")
                    MNCallback.safeInvoke(onError, CommandError.badResponse())
                }
            }
        }
    }
}
