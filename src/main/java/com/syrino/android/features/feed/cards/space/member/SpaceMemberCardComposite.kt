/*
 * Shows a member's space as an item preview card and turns a tap into joining or opening that
 * space. onInitializeLayout builds the one child ItemPreviewCardComponent around a model that
 * lives as long as this composite. onPopulateView refills that model from the card's space and
 * repopulates the child, and onRenderLayout forwards rendering to it. The layout step must run
 * first, since the other two use the lateinit child.
 */
package com.syrino.android.features.feed.cards.space.member

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.utils.ActionUtil

class SpaceMemberCardComposite(model: SpaceMemberCardModel)
    : BaseCompositeComponent<SpaceMemberCardComposite, SpaceMemberCardModel>(model)
{
    private lateinit var itemPreviewCardComponent: ItemPreviewCardComponent
    private val itemPreviewCardModel = ItemPreviewCardModel()

    override fun onSetupComponents() {}

    override fun onInitializeLayout(view: View) {
        // The lambda reads itemPreviewCardComponent only when a tap happens, so it can be set up
        // before the component is assigned below.
        itemPreviewCardModel.onClickHandler = { onJoinOrViewSpace(itemPreviewCardComponent) }

        itemPreviewCardComponent = ItemPreviewCardComponent(itemPreviewCardModel).apply {
            withTopMarginRes(R.dimen.default_margins)
            createView(view.layoutInflater)
        }
        addComponent(itemPreviewCardComponent)
    }

    override fun onPopulateView() {
        // A space that isn't an OwnableSpace is shown using OwnableSpace.EMPTY instead of failing
        // the cast.
        val space = model.cardModel.space as? OwnableSpace ?: OwnableSpace.EMPTY
        itemPreviewCardModel.imageUrl = space.lightAvatarUrl
        itemPreviewCardModel.title = space.name
        itemPreviewCardModel.contentText = space.subtitle
        itemPreviewCardModel.infoText =
            resolveString(R.string.last_activity, TimeWizard.formatRelative(space.lastActivityAt, context = viewContext))

        // The header color is kept unless sameColor matches it to the near-white tone, in which
        // case the grey_3 variant is used instead.
        itemPreviewCardModel.sideBarColor = with(space.theme.headerColor) {
            val nearWhite = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
            if (sameColor(viewContext, nearWhite)) {
                return@with ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
            }
            return@with this
        }

        if (TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isNotEnabled()) {
            itemPreviewCardModel.infoBadge = BadgeModel.createPrivacyBadge(space, ContrastStyle.LIGHT)
        }
        itemPreviewCardModel.membershipBadge = BadgeModel.createMembershipBadge(space, false)
        // The click handler reads this tag back, so a tap always acts on the space from the latest
        // populate.
        itemPreviewCardModel.dataTag = space
        itemPreviewCardComponent.populateView()
    }

    override fun onRenderLayout() {
        itemPreviewCardComponent.renderLayout()
    }

    private fun onJoinOrViewSpace(itemPreviewCardComponent: ItemPreviewCardComponent) {
        // If the tag is not a Space, the tap does nothing.
        val space = itemPreviewCardComponent.model.dataTag as? Space ?: return
        ActionUtil.joinOrNavigateToSpace(id = space.id, showJoiningNetworkSpaceDialog = true).invoke(this)
    }
}
