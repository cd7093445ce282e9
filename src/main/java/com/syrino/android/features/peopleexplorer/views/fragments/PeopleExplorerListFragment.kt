/*
 * Shows a space's generated segments in a pull-to-refresh recycler list. The list is backed by a
 * lazily built ComponentAdapter that pages through a PeopleExplorerLoader for the space id passed
 * to newInstance. When the list is empty, members who can invite see an invite card whose copyable
 * referral link arrives asynchronously; everyone else sees a plain empty component. onResume
 * reports the member-list feature to the drawer and saves it as the sticky navigation destination.
 */
package com.syrino.android.features.peopleexplorer.views.fragments

import android.os.Bundle
import android.view.ViewGroup.LayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.InviteLinkClipboardFieldDarkStyle
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class PeopleExplorerListFragment : FullComponentFragment(), CurrentNetworkContext {

    companion object {
        /**
         * The space id is stored under "space_id". componentAdapter reads it back from the same
         * key, so the fragment must be created through this method.
         */
        fun newInstance(owningSpaceId: Long): PeopleExplorerListFragment {
            val fragment = PeopleExplorerListFragment()
            // A freshly constructed fragment has no arguments yet, so in practice this creates a
            // new Bundle.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["space_id"] = owningSpaceId
            for ((key, value) in map) {
                // A Long value passes the Serializable cast, and componentAdapter later casts it
                // back to Long.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onSetupComponents() {
        // Accessing componentAdapter.value here is the first use of the lazy adapter, so the
        // loader and adapter are built at this point, after the fragment has arguments and a
        // context.
        componentAdapter.value.registerComponentBinder(OnSetupComponentsBinder())
        addBodyComponent(RecyclerComponent(RecyclerModel()).apply {
            model.apply {
                adapter = componentAdapter.value
                setMatchParentHeight()
                enableNestedScrolling = true
                layoutManager = LinearLayoutManager(this@PeopleExplorerListFragment.context)
                emptyStateScrollable = true
                // The invite card is only built for members who are allowed to invite. It is
                // decided once during setup, using the current network.
                emptyStateComponent = if (Network.current().canInvite()) {
                    val inviteModel = ClipboardFieldModel().also {
                        it.setThemeContext(Network.current().theme)
                        it.componentStyle = InviteLinkClipboardFieldDarkStyle()
                        it.fieldBackgroundColor = ifDarkLight(MNColor.grey_2, MNColor.fillSecondaryColor)
                        it.onAfterCopied = { }
                    }
                    // The clipboard field is created before its link is known. It stays without
                    // text until the referral request below succeeds.
                    val inviteComponent = ClipboardFieldComponent(inviteModel)
                    NetworkPresenter.getReferralLink(
                        handler = this@PeopleExplorerListFragment,
                        spaceId = Network.current().id,
                        onSuccess = { inviteComponent.model.textToCopy = it.referralLink; inviteComponent.model.markDirty() },
                        onError = { DialogUtil.showError(it) }
                    )

                    ContainerComponent.create().apply {
                        style = ContainerComponent.Style.CUSTOM
                        model.backgroundColor =
                            ifDarkLight(MNColor.grey_1, MNColor.fillColor)

                        model.cornerRadius = R.dimen.corner_radius_M

                        addChild(LegacyTextComponent.create(
                            stringId = R.string.people_explorer_invite_title,
                            style = LegacyTextStyle.TEXT_STYLE_1_BOLD,
                            overrideTextColor = ifDarkLight(
                                MNColor.grey_8,
                                MNColor.textPrimaryColor
                            )
                        ))

                        addChild(LegacyTextComponent.create(
                            stringId = R.string.people_explorer_invite_description,
                            style = LegacyTextStyle.TEXT_STYLE_3_MEDIUM,
                            overrideTextColor = ifDarkLight(
                                MNColor.grey_6,
                                MNColor.textSecondaryColor
                            )
                        ).apply {
                            withTopMarginRes(R.dimen.corner_radius_M)
                            withBottomMarginRes(R.dimen.space_S)
                        })

                        addChild(ImageComponent(ImageModel()).apply {
                            model.apply {
                                imageWidth = LayoutParams.MATCH_PARENT
                                imageHeight = LayoutParams.WRAP_CONTENT
                                imageResId = R.drawable.illustration_connecting_noback
                                roundedCornersRadius = CornerRadius.singleRes(R.dimen.corner_radius_M)
                            }
                            scaleTypeCropTop = false
                        })

                        // The top margin is set before the field is added, so it separates the
                        // field from the illustration above it.
                        inviteComponent.withTopMarginRes(R.dimen.space_L)
                        addChild(inviteComponent)
                    }.apply {
                        // These margins and paddings apply to the whole card container, not to its
                        // children.
                        withVerticalMarginRes(R.dimen.space_L)
                        withHorizontalMarginsRes(R.dimen.space_S)
                        withVerticalPaddingRes(R.dimen.space_L)
                        withHorizontalPaddingRes(R.dimen.space_S)
                    }
                } else {
                    // Members who cannot invite get a plain empty component with no call to
                    // action.
                    EmptyComponent(EmptyModel())
                }
            }
            // Pull-to-refresh reloads through the same shared adapter that backs the list; its spinner stops once the page has loaded or failed.
            model.onRefreshListener = { componentAdapter.value.forceRefresh(MNAction { toggleRecyclerRefreshing(false) }) { toggleRecyclerRefreshing(false); DialogUtil.showError(it) } }
        })
    }

    /**
     * The event uses Network.current().id when the fragment is constructed, not the "space_id"
     * argument, so the two can differ if the fragment is shown for another space.
     */
    override val viewScreenAnalyticsEventModel = ViewScreenAnalyticsEventModel(
        ViewScreenEvent.MEMBERS_PAGE_EXPLORE,
        ObjectType.SPACE,
        Network.current().id.toString()
    )

    override fun onResume() {
        super.onResume()
        // navigationDrawerViewModel may be null, in which case the drawer is simply not notified.
        navigationDrawerViewModel?.onGlobalFeatureResumed(OwnableSpaceFeature.MEMBER_LIST)
        // On every resume the member-list feature is saved as JSON under the sticky destination
        // key, so this screen is the one recorded as last visited.
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForGlobalFeature(Network.current().memberListFeature)
            )
        )
    }

    /**
     * Being lazy, requireArguments and requireContext run only on first access. Both throw if the
     * fragment is not attached or has no arguments, and the cast fails if "space_id" is missing.
     */
    val componentAdapter: Lazy<ComponentAdapter<GeneratedSegmentData>> = lazy {
        ComponentAdapter.create(lifecycleScope, PeopleExplorerLoader(requireArguments().getSerializable("space_id") as Long), requireContext())
            .apply { errorHandler = MNConsumer { DialogUtil.showError(it) } }
    }
}
