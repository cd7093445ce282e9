/*
 * Routes every click and result callback of a BaseAboutFragment through one Serializable consumer,
 * where the integer action picks the branch. The incoming value is cast per branch: it is a
 * LegacyButtonModel for the button branches (1 to 4 and every unmatched action) and a BundleData
 * for action 7. It is ignored by the other branches, which read what they need from
 * fragment.space. The button branches guard against double taps by checking isBusy and calling
 * markBusy before doing the work, or by handing the model to fragment.runIfNotBusy.
 */
package com.syrino.android.ui.fragments

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import callbacks.FragmentCallback
import app.bindings.LambdaDispatcher as FragmentButtonAction
import com.syrino.android.ui.fragments.AboutRequestConsumer as ButtonResultConsumer
import com.syrino.android.ui.fragments.AboutSupplier as BaseAboutFragmentAction
import com.syrino.android.ui.fragments.CommandErrorConsumer as ButtonFailureHandler
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/**
 * Click and result handlers of a [BaseAboutFragment], chosen by [action].
 */
class BaseAboutFragmentConsumer(
    private val fragment: BaseAboutFragment<*>,
    private val action: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(it: Any) {
        // The casts are unchecked. A value of the wrong type for the chosen action fails with a
        // ClassCastException.
        when (action) {
            0 -> {
                Timber.d("Video Link Clicked: %s", fragment.space.headerVideo.url)
                VideoManager.launch(fragment, VideoSource.createFromHeader(fragment.space.headerVideo))
            }
            1 -> {
                val model = it as LegacyButtonModel
                if (!model.isBusy) {
                    // markBusy runs before the scroll, so a second tap while the model is busy
                    // does nothing.
                    model.markBusy()
                    fragment.scrollToBottom()
                }
            }
            2 -> {
                val model = it as LegacyButtonModel
                if (!model.isBusy) {
                    model.markBusy()
                    Timber.d("Clicked Already a Member")
                    // The return intent records that the popup was not cancelled. It is stored
                    // before the dialog is dismissed and network sign-in begins.
                    val intent = Intent().putExtra("Key::popup_cancelled", false)
                    FragmentNavigator.setReturnIntent(intent)
                    FullScreenContainerDialog.dismissIfShowing()
                    ExternalOnboarding.navigator.beginNetworkSignIn()
                }
            }
            3 -> {
                val model = it as LegacyButtonModel
                // Here the busy check is left to the fragment, and BaseAboutFragmentAction with
                // code 0 is the work it runs.
                fragment.runIfNotBusy(model, BaseAboutFragmentAction(fragment, 0))
            }
            4 -> {
                val model = it as LegacyButtonModel
                if (!model.isBusy) {
                    model.markBusy()
                    // The success consumer and the failure handler both get the same model and
                    // code 1, so whichever one fires can act on the button that started the
                    // request.
                    NetworkPresenter.getReferralLink(
                        fragment,
                        fragment.space.id,
                        ButtonResultConsumer(model, fragment, 1),
                        ButtonFailureHandler(model, 1)
                    )
                }
            }
            5 -> {
                // The analytics event is sent before the invite starts, so it is recorded even if
                // the invite flow goes no further.
                LegacyAnalytics.sendEvent(
                    "clicked invite button on settings flyout bar",
                    "click",
                    "space",
                    fragment.space.id.toString(),
                    Network.current().id
                )
                val space = fragment.space
                // The OwnableSpace is looked up again by the fragment space's id rather than
                // passing fragment.space directly.
                ExternalServiceHelper.invite(OwnableSpace.get(space.id), RxUtil.getEmptyAction())
            }
            6 -> {
                fragment.space.memberCount
                // AboutRefreshJob is a suspend block run in the fragment's scope
                @Suppress("UNCHECKED_CAST")
                val refreshJob = AboutRefreshJob(fragment, null) as suspend CoroutineScope.() -> Unit
                fragment.lifecycleScope.launch(block = refreshJob)
            }
            7 -> {
                val bundle = it as BundleData
                // The loading dialog is closed before onboarding opens. Onboarding runs in the
                // view lifecycle's scope, so it is cancelled when the fragment's view is
                // destroyed. Results come back through FragmentCallback with code 21.
                LoadingDialog.close()
                InternalOnboarding.launchOnboarding(
                    fragment,
                    fragment.viewLifecycleOwner.lifecycleScope,
                    bundle,
                    bundle.suggestedPlan,
                    callback = FragmentCallback(fragment, 21)
                )
            }
            8 -> {
                Timber.d("Opening Link: %s", fragment.space.companyUrl)
                AppUtil.launchBrowser(fragment.space.companyUrl)
            }
            else -> {
                // Every action not matched above, negative values included, treats the value as a
                // button and runs FragmentButtonAction with code 25 through runIfNotBusy.
                val model = it as LegacyButtonModel
                fragment.runIfNotBusy(model, FragmentButtonAction(fragment, model, 25))
            }
        }
    }
}
