package com.syrino.android.features.flexspaces.fragments

import app.feed.compose.SpaceCardComposable
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * The card of a space of the collection the member belongs to, while the privacy breakdown flag
 * is off (SolmeBexMemberComposeBinder takes members when it is on; non-members have their own
 * binders): the member's card of SpaceCardComposable, as with the flag on, which gives a member no
 * call-to-action buttons. A tap opens the space.
 */
class SolmeBexCollectionBinder : ComponentBinder<SearchResultData, GenericComposeComponentAdapter>
{
    override fun createComponent(): GenericComposeComponentAdapter = GenericComposeComponentAdapter()

    override fun canBind(data: SearchResultData): Boolean =
        data.isSolmeBex &&
            User.current().isSolmeBexMember(data.solmeBex.id) &&
            TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isNotEnabled()

    override fun populateComponent(component: GenericComposeComponentAdapter, data: SearchResultData)
    {
        val space = data.toSolmeBex(false)
        component.setRender { SpaceCardComposable(space = space, kind = 0)(it) }
    }
}
