package com.syrino.android.features.feed.shared

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import app.feed.compose.SpaceCardComposable

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder

internal class SpaceMemberComposeBinder : ComponentBinder<FeedCard, GenericComposeComponentAdapter> {

    /**
     * Binds only member cards, and only while the PRIVACY_BREAKDOWN flag is on; otherwise another
     * binder must handle them.
     */
    override fun canBind(data: FeedCard): Boolean {
        return data is MemberCard &&
            TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()
    }

    override fun createComponent(): GenericComposeComponentAdapter {
        return GenericComposeComponentAdapter()
    }

    override fun populateComponent(component: GenericComposeComponentAdapter, data: FeedCard) {
        // The true argument makes the lambda trackable, and the key identifies it to the composer.
        // The cast to SolmeBex throws if the card's space is a different type.
        component.render = composableLambdaInstance(
            1453843418,
            true,
            SpaceCardComposable(data.feedData.space as SolmeBex, 0),
        ) as Function3<Unit, Composer, Int, Unit>
    }

    override fun toString() = "Feed: Space Non Member (compose)"
}
