/*
 * Renders space results as Compose space cards for spaces the current user does not belong to,
 * only while the privacy breakdown flag is on. It takes over the non-member items that the legacy
 * promo card in the collection fragment claims while the flag is off.
 */
package com.syrino.android.features.flexspaces.fragments

import app.feed.compose.SpaceCardComposable
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder

class SolmeBexNonMemberComposeBinder : ComponentBinder<SearchResultData, GenericComposeComponentAdapter> {
    override fun toString(): String { return "Space Member (Compose)" }

    override fun createComponent(): GenericComposeComponentAdapter {
        return GenericComposeComponentAdapter()
    }

    /**
     * The flag is tested first, so with the flag off no space data is read. isSolmeBex guards the
     * data.solmeBex read for non-space results.
     */
    override fun canBind(data: SearchResultData): Boolean {
        return TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled() &&
            data.isSolmeBex &&
            !User.current().isSolmeBexMember(data.solmeBex.id)
    }

    override fun populateComponent(
        component: GenericComposeComponentAdapter,
        data: SearchResultData
    ) {
        // Converted once before setRender, so the lambda captures a ready value. Non-members get
        // kind 1, where the member binder uses 0.
        val solmeBex = data.toSolmeBex(false)
        component.setRender {
            SpaceCardComposable(
                space = solmeBex,
                kind = 1
            )(it)
        }
    }
}
