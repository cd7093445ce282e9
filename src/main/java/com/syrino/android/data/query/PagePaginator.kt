package com.syrino.android.data.query

/**
 * Page-number paging: the query parameters of the current page, advanced with [next] and rewound
 * with [reset].
 */
class PagePaginator(private val perPage: Int)
{
    private var page = FIRST_PAGE

    val queryMap: Map<String, String>
        get() = mapOf("page" to page.toString(), "per_page" to perPage.toString())

    fun next()
    {
        page++
    }

    fun reset()
    {
        page = FIRST_PAGE
    }

    private companion object
    {
        const val FIRST_PAGE = 1
    }
}
