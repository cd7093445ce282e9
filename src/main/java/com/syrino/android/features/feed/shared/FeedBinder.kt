/*
 * Fills a registry with the binders that decide which component draws each kind of feed card. The
 * binders are compose space binders, typed CardBinder instances for each card class, and a final
 * catch-all. Each CardBinder pairs a predicate over FeedCard with a component factory and a way to
 * reach the component's model. When bound, that model receives the card and the hosting screen.
 * Registration order carries meaning because several predicates accept the same card.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.data.constants.PollType
import com.syrino.android.features.feed.cards.BaseFeedCardModel
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptModel
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCard
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptComponent
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptModel
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelCard
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelModel
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetContainerModel
import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardModel
import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardModel
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventCompositeModel
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.components.polls.PollSliderComposite
import com.syrino.android.features.feed.components.quickpost.QuickPostComposite
import com.syrino.android.features.feed.components.quickpost.QuickPostCompositeModel
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderRegistry
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Registers the binders of every feed card kind, most specific first (an event card is also an
 * article card), ending with the catch-all binder for kinds without a component.
 */
internal object FeedBinder {

    /**
     * Each call adds fresh binders to the given registry. Calling it twice on one registry would
     * register every binder twice.
     */
    fun registerAllBinders(host: FeedScreenHost, registry: ComponentBinderRegistry<FeedCard>) {
        // Compose space cards (flagged) come before the view-based ones.
        registry.register(SpaceMemberComposeBinder())
        registry.register(SpaceNonMemberBinder())
        // These view-based space binders accept every MemberCard and NonMemberCard. Any case they
        // share with the two binders above is separated only by order.
        registry.register(CardBinder<MemberCard, SpaceMemberCardModel, SpaceMemberCardComposite>(host, "Feed: Space Member", { it is MemberCard },
            { SpaceMemberCardComposite(SpaceMemberCardModel()) }, { it.model }))
        registry.register(CardBinder<NonMemberCard, NonSpaceMemberCardModel, NonSpaceMemberCardComposite>(host, "Feed: Space Non Member", { it is NonMemberCard },
            { NonSpaceMemberCardComposite(NonSpaceMemberCardModel()) }, { it.model }))

        // An EventCard passes this predicate here, before the article binder is registered.
        registry.register(CardBinder<EventCard, EventCompositeModel, EventComposite>(host, "Feed: Event", { it is EventCard },
            { EventComposite(EventCompositeModel()) }, { it.model }))
        // Each poll kind has its own card: a "percentage" poll its bar, a "continuous" poll its scale, others their choices.
        registry.register(CardBinder<PollCard, PollSliderComposite.Model, PollSliderComposite>(host, "Feed: Percentage Poll", { it is PollCard && it.pollType == PollType.PERCENTAGE },
            { PollSliderComposite(continuous = false) }, { it.model }))
        // A CONTINUOUS poll fails the percentage test above and matches here, so it gets a slider
        // built with continuous = true. A PERCENTAGE poll gets the slider with continuous = false.
        registry.register(CardBinder<PollCard, PollSliderComposite.Model, PollSliderComposite>(host, "Feed: Continuous Poll", { it is PollCard && it.pollType == PollType.CONTINUOUS },
            { PollSliderComposite(continuous = true) }, { it.model }))
        // This predicate accepts every PollCard, including the two slider kinds above. Only
        // registration order keeps percentage and continuous polls off the multiple-choice card.
        registry.register(CardBinder<PollCard, PollMultipleChoiceComposite.Model, PollMultipleChoiceComposite>(host, "Feed: Poll", { it is PollCard },
            { PollMultipleChoiceComposite() }, { it.model }))
        // Events and polls are excluded in the predicate itself, so this binder never takes them,
        // whatever the order.
        registry.register(CardBinder<ArticleCard, ArticleCompositeModel, ArticleComposite>(host, "Feed: Article", { it is ArticleCard && it !is EventCard && it !is PollCard },
            { ArticleComposite(ArticleCompositeModel()) }, { it.model }))
        registry.register(CardBinder<QuickPostCard, QuickPostCompositeModel, QuickPostComposite>(host, "Feed: Quick Post", { it is QuickPostCard },
            { QuickPostComposite(QuickPostCompositeModel()) }, { it.model }))

        // The prompt and suggestion cards below each match exactly one card class.
        registry.register(CardBinder<ZenmeBexSetCard, ZenmeBexSetContainerModel, ZenmeBexSetContainerComponent>(host, "Feed: Profile Prompts", { it is ZenmeBexSetCard },
            { ZenmeBexSetContainerComponent(ZenmeBexSetContainerModel()) }, { it.model }))
        registry.register(CardBinder<AdvertisementCard, AdvertisementPromptModel, AdvertisementPromptComponent>(host, "Feed: Advertisement", { it is AdvertisementCard },
            { AdvertisementPromptComponent(AdvertisementPromptModel()) }, { it.model }))
        registry.register(CardBinder<DiscoveryCard, DiscoveryCardPromptModel, DiscoveryCardPromptComponent>(host, "Feed: Discovery", { it is DiscoveryCard },
            { DiscoveryCardPromptComponent(DiscoveryCardPromptModel()) }, { it.model }))
        registry.register(CardBinder<PelnoRelCard, PelnoRelModel, PelnoRelComponent>(host, "Feed: Suggested Members", { it is PelnoRelCard },
            { PelnoRelComponent(PelnoRelModel()) }, { it.model }))

        // This is registered last, so it only ends up drawing cards that no binder above accepted.
        registry.register(CatchAllBinder())
    }

    /**
     * Binds the cards [accepts] takes to components made by [create]: the component's model
     * ([modelOf]) gets the card and the screen showing it.
     */
    private class CardBinder<PC : FeedCard, M : BaseFeedCardModel<M, PC>, C : BaseComponent<*, *>>(
        private val host: FeedScreenHost,
        private val name: String,
        private val accepts: (FeedCard) -> Boolean,
        private val create: () -> C,
        private val modelOf: (C) -> M,
    ) : ComponentBinder<FeedCard, C> {

        /**
         * The accepts predicate alone decides whether this binder takes a card.
         */
        override fun canBind(data: FeedCard): Boolean = accepts(data)

        /**
         * A new component is made on each call. Nothing is shared between rows.
         */
        override fun createComponent(): C = create()

        /**
         * The cast to PC is not checked at runtime because of erasure. It is only sound because
         * each accepts predicate above tests that the card is of its own PC class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun populateComponent(component: C, data: FeedCard) {
            // The card goes in first, then the host, and then the model is marked dirty so the
            // component redraws with both.
            val model = modelOf(component)
            model.cardModel = data as PC
            model.feedHost = host
            model.markDirty()
        }

        /**
         * The binder shows by its label, such as "Feed: Poll", wherever it is printed.
         */
        override fun toString(): String = name
    }
}
