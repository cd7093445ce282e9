package com.syrino.android.features.badges.components.models

/**
 * The badges a badge list shows, in order. [pageableModel] gives the count and the badge at an
 * index (the list is loaded whole).
 */
class BadgeListModel(badges: List<BadgeListItemModel> = emptyList())
{
    /** The badges by index. */
    class Items(private val badges: List<BadgeListItemModel>)
    {
        val count: Int
            get() = badges.size

        fun getItem(index: Int): BadgeListItemModel = badges[index]

        fun toList(): List<BadgeListItemModel> = badges
    }

    val pageableModel: Items = Items(badges)

    fun getItem(index: Int): BadgeListItemModel = pageableModel.getItem(index)
}
