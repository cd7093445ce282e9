/*
 * Reacts to an SSO dialog being dismissed, in one of two modes fixed by the constructor used. Each
 * constructor sets only its own lateinit fields, and onDismiss reads only the fields of the
 * current mode. Reading the other set would throw UninitializedPropertyAccessException. The two
 * Ref.BooleanRef holders are read at dismiss time rather than at construction, so their latest
 * values are what count.
 */
package app.actions5

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import kotlin.jvm.internal.Ref
import timber.log.Timber

class SsoDismissListener : OnDialogDismissListener {
    // 0: checks the two flags, 1: handles an SSO authorization result
    private val mode: Int

    private lateinit var onSsoSuccess: MNAction
    private lateinit var externalUserCredentials: ExternalUserCredentials
    private lateinit var onSsoFailure: MNConsumer<CommandError>

    private lateinit var isLoggedIn: Ref.BooleanRef
    private lateinit var wasSsoFailed: Ref.BooleanRef
    private lateinit var onSuccess: MNAction

    constructor(credentials: ExternalUserCredentials, onSuccess: MNAction, onFailure: MNConsumer<CommandError>) {
        this.mode = 1
        this.onSsoSuccess = onSuccess
        this.externalUserCredentials = credentials
        this.onSsoFailure = onFailure
    }

    constructor(loggedIn: Ref.BooleanRef, ssoFailed: Ref.BooleanRef, onSuccess: MNAction) {
        this.mode = 0
        this.isLoggedIn = loggedIn
        this.wasSsoFailed = ssoFailed
        this.onSuccess = onSuccess
    }

    override fun onDismiss(intent: Intent?) {
        when(mode){
            0 ->  {
                // onSuccess runs in every case except when isLoggedIn is false and wasSsoFailed is
                // true.
                if (isLoggedIn.element || !wasSsoFailed.element ){
                    MNCallback.safeInvoke(onSuccess)
                }
            }

            else -> {
                AppSession
                // Success needs both a successful result and a non-empty token. For example, a
                // successful result with an empty token still takes the failure branch and logs
                // both warnings.
                val tmpMuat = ExternalSSOAuthDialog.parseMuatToken(intent)

                if (ExternalSSOAuthDialog.isSuccessfulResult(intent) && !tmpMuat.isNullOrEmpty()){
                    Timber.d("SSO Authorization Successful")
                    // Email, password and external credentials are cleared before the token is
                    // stored, and onSsoSuccess runs only after that.
                    externalUserCredentials.clearEmail()
                    externalUserCredentials.clearPassword()
                    externalUserCredentials.clearExternalCredentials()
                    externalUserCredentials.mobileUserAccessToken = tmpMuat
                    MNCallback.safeInvoke(onSsoSuccess)
                }else {
                    Timber.w("SSO Authorization Failed")
                    if (tmpMuat.isNullOrEmpty()) {
                        Timber.w("SSO Authorization Missing MUAT!")
                    }
                    // The failure consumer always receives CommandError.ssoFailure(), whatever the
                    // cause.
                    val soloBlock = CommandError.ssoFailure()
                    MNCallback.safeInvoke(onSsoFailure, soloBlock)
                }


            }
        }
    }


}
