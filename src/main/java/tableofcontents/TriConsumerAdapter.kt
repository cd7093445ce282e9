/*
 * Serializable three-argument consumer whose integer kind chooses between several unrelated
 * behaviours, with target and extra holding the objects each behaviour needs. Kind 0 responds to
 * recycler scrolls by reporting whether the header row is visible. Kinds 1 and 2 place a wrapped
 * function behind a debouncer lock. Any other kind turns a Google Sign-In result intent into a
 * server auth code or an error.
 */
package tableofcontents

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import debounce.DebouncerReleaseAction as DebouncerCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.ui.components.recycler.RecyclerModel
import java.io.Serializable
import timber.log.Timber

class TriConsumerAdapter(val target: Any, val extra: Any, val kind: Int) : MNTriConsumer<Any?, Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?, p1: Any?, p2: Any?) {
        when (kind) {
                0 -> {
                    val component = p0 as RecyclerModel
                    val dx = p1 as Int
                    val dy = p2 as Int
                    val c = target as TableOfContentsComposite
                    val lm = extra as LinearLayoutManager
                    // The visibility handler is called only when a header row exists.
                    // findFirstVisibleItemPosition returns 0 while any part of row 0 is on screen.
                    if (c.hasRecyclerHeader()) {
                        c.headerVisibilityHandler?.accept(lm.findFirstVisibleItemPosition() == 0)
                    }
                }
                1 -> {
        val debouncer = target as MNDebouncer
        // Calls that arrive while the lock is held are dropped, not queued.
        if (debouncer.locked.not()) {
            debouncer.locked = true

            (extra as Function3<Any?, Any?, Any?, Any?>).invoke(p0, p1, p2)

            debouncer.scheduleUnlock()
        }

                }
                2 -> {
        val debouncer = target as MNDebouncer
        // Unlike kind 1, this kind schedules no unlock. The function gets a DebouncerCallback
        // built on the same debouncer as its fourth argument.
        if (debouncer.locked.not()) {
            debouncer.locked = true

            (extra as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(p0, p1, p2, DebouncerCallback(debouncer, 1))
        }

                }
                else -> {
        val errorHandler = target as MNConsumer<Any?>
        val successHandler = extra as MNConsumer<Any?>
        val resultCode = p0 as Int
        val requestCode = p1 as Int
        val data = p2 as Intent

        try {
            // getResult throws ApiException when sign-in failed, and the catch below turns that
            // into an error.
            val result: GoogleSignInAccount? = GoogleSignIn.getSignedInAccountFromIntent(data)
                .getResult(ApiException::class.java)
            if (result != null) {
                val serverAuthCode = result.serverAuthCode
                // A missing or blank server auth code counts as failure and falls through to the
                // generic client error.
                if (!serverAuthCode.isNullOrBlank()) {
                    successHandler.accept(result.serverAuthCode!!)
                    return
                }
            }
            errorHandler.accept(CommandError.genericError(ErrorCode.GENERIC_CLIENT_ERROR))
        } catch (e: ApiException) {
            val statusCodeString = GoogleSignInStatusCodes.getStatusCodeString(e.statusCode)
            Timber.d("Failed Google Sign-In: ${e.statusCode}, $statusCodeString")
            // A user cancellation becomes a canceled-operation error. Any other status becomes a
            // client error that carries the readable name of the status code.
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                errorHandler.accept(CommandError.canceledOperation())
            } else {
                errorHandler.accept(CommandError.genericClientError(statusCodeString))
            }
        }

                }
            }
    }
}
