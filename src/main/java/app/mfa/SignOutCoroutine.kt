/*
 * Holds a model and a switch function, and on invoke calls App.signOut with the shared
 * subscription handler and one SwitchConsumer built from both with index 20.
 */
package app.mfa

import app.dispatch2.SwitchConsumer

import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.mfa.viewmodels.MFASetupRequiredFragmentModel

class SignOutCoroutine(
    private val model: MFASetupRequiredFragmentModel,
    private val switchfn: () -> Unit
)
{

    operator fun invoke() {
        App.signOut(
            FragmentNavigator.subscriptionHandler,
            SwitchConsumer(model, switchfn, 20)
        )
    }

}
