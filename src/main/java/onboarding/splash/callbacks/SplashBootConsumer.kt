/*
 * Runs the splash screen's two boot steps as a chain of callbacks. The continuing instance starts
 * the fade and, unless the boot was rerouted, passes a new finishing instance to App.finishBoot.
 * That finishing instance then moves onboarding forward unless the boot was rerouted.
 */
package onboarding.splash.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragmentModel
import java.io.Serializable
import timber.log.Timber

/**
 * Receives whether the boot flow was rerouted after the continue step ([TYPE_CONTINUING])
 * or after the finish step (any other [type]) on the splash screen.
 */
class SplashBootConsumer(
	val model: ExternalSplashFragmentModel,
	val type: Int,
) : MNConsumer<Boolean>, Serializable {
	override fun acceptThrows(isRerouted: Boolean) {
		when (type) {
			TYPE_CONTINUING -> {
				Timber.d("Continue Boot Completed...")
				// The fade starts before the reroute check, so it runs whether or not control is
				// handed off.
				model.splashModel.beginFade()
				if (isRerouted) {
					Timber.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
				} else {
					Timber.d("Boot Flow Continuing to Finish Boot...")
					// A fresh instance with TYPE_FINISHING is created, so the next callback takes
					// the else branch.
					App.finishBoot(null, SplashBootConsumer(model, TYPE_FINISHING))
				}
			}
			else -> {
				Timber.d("Finish Boot Completed...")
				if (isRerouted) {
					Timber.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
				} else {
					Timber.d("Continuing Onboarding...")
					model.goForward()
				}
			}
		}
	}

	companion object {
		private const val TYPE_CONTINUING = 0
		private const val TYPE_FINISHING = 1
	}
}
