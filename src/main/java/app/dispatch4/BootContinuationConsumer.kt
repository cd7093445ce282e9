/*
 * Drives the splash and network-name onboarding steps through three chained callback modes
 * selected by kind. Kind 0 handles the continue-boot result and, unless the flow was rerouted,
 * calls App.finishBoot with a new kind-1 instance that keeps the same start time and fragment.
 * Kind 1 holds the splash until 2000 ms of elapsed realtime have passed since startTime, then
 * moves the onboarding strategy forward. Any other kind receives a name suggestion and applies it
 * no earlier than 1500 ms of server time after startTime. Each branch casts fragment to the
 * concrete screen type it needs.
 */
package app.dispatch4

import com.syrino.android.ui.fragments.MBFragment

import app.compose.theme.concatLong
import app.gamification.compose.ActionDispatcher

class BootContinuationConsumer(
    val startTime: Long,
    val fragment: MBFragment,
    val kind: Int
) : com.syrino.android.app.callbacks.MNConsumer<Any?>, java.io.Serializable {
    override fun acceptThrows(obj: Any?) {
        when (this.kind) {
            0 -> {
                val bool = obj as Boolean
                timber.log.Timber.d("Continue Boot Completed...")
                // True means the application manager took over the boot flow, so this consumer
                // starts nothing further.
                if (bool) {
                    timber.log.Timber.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
                } else {
                    timber.log.Timber.d("Boot Flow Continuing to Finish Boot...")
                    // Passing a kind-1 consumer brings the finish-boot result back into this
                    // class. The cast means that even in kind 0 the fragment must be the splash
                    // screen fragment.
                    com.syrino.android.app.managers.App.finishBoot(
                        null,
                        BootContinuationConsumer(
                            this.startTime,
                            this.fragment as com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment,
                            1
                        )
                    )
                }
            }
            1 -> {
                val bool2 = obj as Boolean
                timber.log.Timber.d("Finish Boot Completed...")
                if (bool2) {
                    timber.log.Timber.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
                } else {
                    // Remaining wait is startTime + 2000 - now, so startTime must come from
                    // SystemClock.elapsedRealtime. For example, with startTime 10000 and now
                    // 10500, 1500 ms remain; with now 12500 the result is -500 and the delay is
                    // skipped.
                    val elapsedRealtime =
                        (this.startTime + 2000) - android.os.SystemClock.elapsedRealtime()
                    val externalSplashComposeFragment =
                        this.fragment as com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment
                    if (elapsedRealtime > 0) {
                        timber.log.Timber.d(
                            concatLong(
                                elapsedRealtime,
                                "Started delay of ",
                                "ms before continuing onboarding."
                            )
                        )
                        // MNDelayed is given the remaining milliseconds and ActionDispatcher kind
                        // 6 bound to the splash fragment, and is run immediately.
                        com.syrino.android.app.callbacks.MNDelayed(
                            elapsedRealtime,
                            ActionDispatcher(externalSplashComposeFragment, 6)::invoke
                        ).run()
                    } else {
                        timber.log.Timber.d("Continuing Onboarding...")
                        externalSplashComposeFragment.viewModel.strategy.goForward()
                    }
                }
            }
            else -> {
                val nameSuggestionData = obj as com.syrino.android.data.json.NameSuggestionData
                val externalNetworkNameFragment =
                    this.fragment as com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
                // Measured against TimeKeeper server time, so startTime must come from that clock,
                // as NameSuggestionConsumer supplies it. For example, with a start of 1000 and now
                // 1600, 600 < 1500, so the runnable waits 900 ms; at now 2700 the else branch uses
                // 0.
                if (com.syrino.android.app.time.TimeKeeper.getInstance().serverTimeMillis - this.startTime < 1500) {
                    val elapsedRealtime2 =
                        1500 - (com.syrino.android.app.time.TimeKeeper.getInstance().serverTimeMillis - this.startTime)
                    externalNetworkNameFragment.runWithDelay(
                        elapsedRealtime2,
                        com.syrino.android.app.plugins.text.tree.OverlayPositionRunnable(
                            externalNetworkNameFragment,
                            nameSuggestionData,
                            28
                        )
                    )
                } else {
                    // Minimum wait already passed: apply the suggestion without further delay
                    externalNetworkNameFragment.runWithDelay(
                        0L,
                        com.syrino.android.app.plugins.text.tree.OverlayPositionRunnable(
                            externalNetworkNameFragment,
                            nameSuggestionData,
                            28
                        )
                    )
                }
            }
        }
    }
}
