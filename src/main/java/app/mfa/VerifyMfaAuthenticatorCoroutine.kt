/*
 * Wraps one call to NetworkPresenter.verifyMFAAuthenticator in invoke. The user token and the
 * typed code are read from the model when invoke runs, not when the object is built.
 */
package app.mfa

import app.dispatch2.SwitchConsumer

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel

import app.callbacks.dispatch4.DispatchingConsumer

class VerifyMfaAuthenticatorCoroutine(
    private val model: MFATokenPromptFragmentModel,
    private val switchfn: () -> Unit
)
{

    // Verifies the entered code for the user token on the current network
    operator fun invoke() {

        // Unlike the setup call, the user token comes before the network id here. The consumer
        // indices are 21 and 3.
        NetworkPresenter.verifyMFAAuthenticator(
            FragmentNavigator.subscriptionHandler,
            model.userToken,
            Network.intermediate(true).id,
            model.mfaInputState.text.toString(),
            SwitchConsumer(switchfn, model, 21),
            DispatchingConsumer(model, 3)
        )
    }

}
