/*
 * Renders space results as Compose space cards, but only for spaces the current user belongs to
 * and only while the privacy breakdown flag is on. In any other case canBind refuses, and another
 * registered binder must take the item.
 */
package com.syrino.android.features.flexspaces.fragments

import app.feed.compose.SpaceCardComposable
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder

class SolmeBexMemberComposeBinder : ComponentBinder<SearchResultData, GenericComposeComponentAdapter>{
    override fun createComponent(): GenericComposeComponentAdapter {
        return GenericComposeComponentAdapter()
    }

    /**
     * isSolmeBex is checked first, so data.solmeBex is read only for space results.
     */
    override fun canBind(data: SearchResultData): Boolean {
        return data.isSolmeBex &&
                User.current().isSolmeBexMember(data.solmeBex.id) &&
                TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()
    }

    override fun populateComponent(
        component: GenericComposeComponentAdapter,
        data: SearchResultData
    ) {
        // Converted once outside the render lambda, so each render reuses this value. Members get
        // kind 0, where the non-member binder passes 1.
        val solmeBex = data.toSolmeBex(false)
        component.setRender {
            SpaceCardComposable(
                space = solmeBex,
                kind = 0
            )(it)
        }
    }
}
