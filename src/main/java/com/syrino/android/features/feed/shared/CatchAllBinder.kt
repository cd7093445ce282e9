/*
 * Supplies a fallback binder that accepts every feed card and renders it as a placeholder
 * component. The placeholder shows the card's class name and id, with a dismiss action attached.
 */
package com.syrino.android.features.feed.shared

import cardactions.CardAction

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Catch-all binder for unknown feed card types
 */
internal class CatchAllBinder : ComponentBinder<FeedCard, UnimplementedComponent> {

    override fun canBind(data: FeedCard): Boolean = true // Catches all

    override fun createComponent() = UnimplementedComponent(UnimplementedModel())

    override fun populateComponent(
        component: UnimplementedComponent,
        data: FeedCard,
    ) {
        val model = component.model
        // For a card of class PostCard with id 42, the message reads "Unbound Card: PostCard (ID:
        // 42)".
        model.setMessage(
            MNString.fromString("Unbound Card: ${data.javaClass.simpleName} (ID: ${data.id})")
        )
        // Dismiss clicks go through a CardAction built from this card together with a fixed code.
        model.setOnDismissClicked(CardAction(data, 17))
    }

    override fun toString() = "Feed: Catch All"
}
