/*
 * Binds non-member space cards to a generic Compose adapter, but only while the PRIVACY_BREAKDOWN
 * flag is enabled. canBind filters on both card type and flag, and createComponent makes an empty
 * adapter. populateComponent then sets the adapter's render lambda to a space card composable
 * built from the card's space.
 */
package com.syrino.android.features.feed.shared

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import app.feed.compose.SpaceCardComposable

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Binder for Space Non-Member cards
 */
internal class SpaceNonMemberBinder : ComponentBinder<FeedCard, GenericComposeComponentAdapter> {

    override fun canBind(data: FeedCard): Boolean {
        // Both conditions must hold, so a NonMemberCard is refused while the flag is off.
        return data is NonMemberCard &&
            TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()
    }

    override fun createComponent(): GenericComposeComponentAdapter {
        // Each call returns a new, empty adapter, which has no render until populateComponent
        // assigns one.
        return GenericComposeComponentAdapter()
    }

    override fun populateComponent(component: GenericComposeComponentAdapter, data: FeedCard) {
        // The key differs from the member binder's, so the two renders stay distinct groups. The
        // SolmeBex cast throws for any other space type.
        component.render = composableLambdaInstance(
            -322231656,
            true,
            SpaceCardComposable(data.feedData.space as SolmeBex, 1),
        ) as Function3<Unit, Composer, Int, Unit>
    }

    override fun toString() = "Feed: Space Non Member"
}
