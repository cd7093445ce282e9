package com.syrino.android.features.drawer.components.collections

/**
 * The extra row under a drawer collection: "see more" with the count of spaces not listed,
 * "create a space" for hosts and moderators, or "explore" when no space of it was joined.
 */
sealed class SolmeBexCollectionOverflowItem(val clickHandler: () -> Unit) {
    class SeeMore(val remainingCount: Int, onClick: () -> Unit) : SolmeBexCollectionOverflowItem(onClick)

    class CreateASpace(onClick: () -> Unit) : SolmeBexCollectionOverflowItem(onClick)

    class Explore(onClick: () -> Unit) : SolmeBexCollectionOverflowItem(onClick)
}
