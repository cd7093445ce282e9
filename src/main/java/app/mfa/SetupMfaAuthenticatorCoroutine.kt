/*
 * Wraps one call to NetworkPresenter.setupMFAAuthenticator in invoke, so a caller can hold the
 * model and switch function and send the request later. The user token, secret and typed code are
 * read from the model only when invoke runs.
 */
package app.mfa

import app.dispatch2.SwitchConsumer

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel

import app.callbacks.dispatch4.DispatchingConsumer

class SetupMfaAuthenticatorCoroutine(
    private val model: MFASetupKeyFragmentModel,
    private val switchfn: () -> Unit
)
{

    // Sends the entered code together with the setup payload to register the authenticator
    operator fun invoke() {
        // The two consumers are built fresh on each call: a SwitchConsumer with index 19 and a
        // DispatchingConsumer with index 2.
        NetworkPresenter.setupMFAAuthenticator(
            FragmentNavigator.subscriptionHandler,
            Network.intermediate(true).id,

            model.mfaSetupPayload.userToken,
            model.mfaSetupPayload.secret,
            model.mfaInputState.text.toString(),
            SwitchConsumer(switchfn, model, 19),
            DispatchingConsumer(model, 2)
            )
    }

}
