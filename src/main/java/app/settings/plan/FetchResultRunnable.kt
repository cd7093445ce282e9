/*
 * Handles two kinds of callbacks for the plan settings screen, chosen by kind: kinds 0 and 1 react
 * to an onboarding result passed as the first argument, and any other kind reacts to a tapped link
 * passed as the second. For results, CANCELED in either kind flags the fragment to close, and kind
 * 0 also rebuilds the screen on ERROR. For links, the link's url is compared against localized
 * label strings to choose which external page to open.
 */
package app.settings.plan

import com.google.common.util.concurrent.f1
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import java.io.Serializable

class FetchResultRunnable(
    val fragment: SettingsPlanFragment,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                // The first argument must be an InternalOnboardingResultStatus, or the cast
                // throws; the second argument is unused.
                val status = first as InternalOnboardingResultStatus
                when (status) {
                    InternalOnboardingResultStatus.CANCELED -> {
                        fragment.shouldClose = true
                    }

                    InternalOnboardingResultStatus.PLAN_PURCHASED -> {
                        // no op
                    }

                    InternalOnboardingResultStatus.COMPLETED -> {
                        // no op
                    }

                    InternalOnboardingResultStatus.ERROR -> {
                        // Body components are cleared first so that setup starts from an empty
                        // body, and the post comes only after the rebuild.
                        fragment.clearBodyComponents()
                        fragment.onSetupComponents()
                        fragment.post(f1(fragment, 19))
                    }

                    InternalOnboardingResultStatus.DISMISSED -> {
                        // no op
                    }
                }
            }

            1 -> {
                val status = first as InternalOnboardingResultStatus
                // Unlike kind 0, an ERROR result here leaves the screen as it is.
                when (status) {
                    InternalOnboardingResultStatus.CANCELED -> {
                        fragment.shouldClose = true
                    }

                    InternalOnboardingResultStatus.PLAN_PURCHASED -> {
                        // no op
                    }

                    InternalOnboardingResultStatus.COMPLETED -> {
                        // no op
                    }

                    InternalOnboardingResultStatus.ERROR -> {
                        // no op
                    }

                    InternalOnboardingResultStatus.DISMISSED -> {
                        // no op
                    }
                }
            }

            else -> {
                // The second argument must be a LinkInfo, or the cast throws; the first is unused
                // here.
                val info = second as LinkInfo
                // The branch values are resolved strings checked in order, so a url matching
                // neither label opens nothing.
                when (info.url) {
                    fragment.resolveString(R.string.native_app_plan_manage_subscription_label) -> {
                        AppUtil.launchBrowser(AppConfig.subscriptionAppleManageLink)
                    }

                    fragment.resolveString(R.string.learn) -> {
                        AppUtil.launchBrowser(AppConfig.helpPageLink)
                    }
                }
            }
        }
    }
}
