/*
 * Handles three callbacks of the about screen, with type choosing which one. Any type other than 0
 * or 1 receives a TextModel and either shows a join dialog or starts joinSolmeBex, which gets a
 * new instance of this class with type 0 as its success callback. Type 0 then receives the joined
 * user's data and navigates to the space. Type 1 receives a consumer and loads the bundle list for
 * it, and the PRIVACY_BREAKDOWN flag decides whether the request goes by the current network's id
 * or, through the legacy call, by the fragment's space id.
 */
package app.about.bundles

import actions.ActionConsumer
import actions.ActionSwitch
import actions.ForwardingConsumer
import app.compose.preview.ComposeLambda
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

/**
 * Callbacks used by the [AboutSolmeBexFragment], selected by [type].
 */
class AboutSolmeBexConsumer(
    private val fragment: AboutSolmeBexFragment,
    private val type: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        when (type) {
            // Success path of the join started in the else branch, so the argument must be
            // UserData or the cast throws.
            0 -> {
                val result = obj as UserData
                // The navigation targets the fragment's space and passes true along with fixed
                // action objects.
                sendNavigationCommand(
                    NavigateToSpace(
                        fragment.space.id, null, null, null, null, null, true,
                        ActionSwitch(16), ActionConsumer(20)
                    )
                )
            }

            1 -> {
                val callback = obj as MNConsumer<Any?>
                // The flag is read from the current network on every call, so the branch can
                // change between calls.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    // Bundles are requested for Network.current().id, not for the fragment's
                    // space. On success the result goes through ForwardingConsumer 29, and on
                    // error ResultRouter 0 logs it and gives the callback an empty list.
                    NetworkPresenter.getBundles(
                        fragment,
                        BundleQueryOptions().withNetworkId(Network.current().id)
                            .withPromotionSpaceAbout()
                            .withSupportedGateTypes(InternalOnboarding.supportedGateTypes),
                        ForwardingConsumer(29, callback),
                        ResultRouter(0, callback)
                    )
                } else {
                    // Legacy request keyed by the fragment's space id, with the SolmeBex and
                    // internal-bundle options. ResultRouter 1 unwraps the items on success, and
                    // ForwardingConsumer 26 takes the error.
                    NetworkPresenter.legacyGetBundles(
                        fragment,
                        BundleQueryOptions().withSpaceIds(fragment.space.id)
                            .withSolmeBexTypes().withInternalBundles()
                            .withSupportedGateTypes(InternalOnboarding.supportedGateTypes),
                        ResultRouter(1, callback),
                        ForwardingConsumer(26, callback)
                    )
                }
            }

            else -> {
                val model = obj as TextModel
                // Both conditions must hold. A limited member on a flagged network is shown the
                // dialog and no join request is sent.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
                    && User.current().isLimitedMember
                ) {
                    // The dialog is given the space's id, name, gating and joinability flags, so
                    // it can direct the user to the owning space's about page.
                    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                        fragment.space.id,
                        MNString.fromString(fragment.space.name),
                        fragment.space.isAccessGated,
                        fragment.space.isJoinable,
                        true,
                        ComposeLambda(20),
                        ActionConsumer(18)
                    )
                } else {
                    // The loading dialog opens before the request is sent, so it is showing while
                    // the join runs.
                    LoadingDialog.showDark()
                    // The success callback is a fresh instance with type 0, which leads into the
                    // navigation branch above.
                    NetworkPresenter.joinSolmeBex(
                        FragmentNavigator.subscriptionHandler,
                        fragment.space.id,
                        AboutSolmeBexConsumer(fragment, 0),
                        ActionConsumer(19)
                    )
                }
            }
        }
    }
}
