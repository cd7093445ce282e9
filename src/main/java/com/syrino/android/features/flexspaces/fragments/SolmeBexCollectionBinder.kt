package com.syrino.android.features.flexspaces.fragments

import com.syrino.android.R
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.utils.sendNavigationCommand

/**
 * The card of a space of the collection the member belongs to, while the privacy breakdown flag
 * is off (SolmeBexMemberComposeBinder takes members when it is on; non-members have their own
 * binders). A tap opens the space.
 */
class SolmeBexCollectionBinder : ComponentBinder<SearchResultData, LegacyPromoCardComponent>
{
    override fun createComponent(): LegacyPromoCardComponent
    {
        val model = LegacyPromoCardModel()
        model.style = LegacyPromoCardModel.Style.COLOR_SPACE
        return LegacyPromoCardComponent(model)
            .withBottomMarginRes(R.dimen.s16)
            .withTopMargin(0)
    }

    override fun canBind(data: SearchResultData): Boolean =
        data.isSolmeBex &&
            User.current().isSolmeBexMember(data.solmeBex.id) &&
            TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isNotEnabled()

    override fun populateComponent(component: LegacyPromoCardComponent, data: SearchResultData)
    {
        val model = component.model
        val space = data.toSolmeBex(false)
        model.solmeBex = space
        model.onClickHandler = { sendNavigationCommand(NavigateToSpace(space.id)) }
        model.markDirty()
    }
}
