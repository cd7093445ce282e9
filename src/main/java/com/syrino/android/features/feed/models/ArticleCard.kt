package com.syrino.android.features.feed.models

import android.content.Context
import com.syrino.android.data.json.FeedData
import com.syrino.android.models.utils.ArticleUtil
import com.syrino.android.models.utils.HtmlUtil

/**
 * A post whose body is HTML: articles, quizzes, space pages and (through [EventCard]) events.
 */
open class ArticleCard(feedData: FeedData) : PostCard(feedData) {
    companion object {
        /** A course's overview, section, lesson or quiz is a course item card. */
        @JvmStatic
        fun create(feedData: FeedData): ArticleCard =
            if (feedData.post.promptType.startsWith("course_")) com.syrino.android.features.feed.cards.post.course.CourseItemCard(feedData) else ArticleCard(feedData)

        private const val ARTICLE_CSS = "body { margin: 0; padding: 0; word-wrap: break-word; } img, video, iframe { max-width: 100%; height: auto; }"
        private const val LINK_CSS_OVERRIDE = "a { color: \$linkColor; }"
    }

    /** The article's HTML body. */
    val content: String
        get() = post.text

    /** The article's text without markup. */
    val plainText: String
        get() = HtmlUtil.stripHtml(content)

    /** The short text shown on a feed card, without markup. */
    val articleSimpleText: String
        get() = HtmlUtil.stripHtml(post.simpleText)

    open val shouldShowAttribution: Boolean
        get() = true

    /** Tags are shown on articles only when one is visible. */
    val shouldShowTags: Boolean
        get() = hasVisibleFeedTags(false)

    /** The full HTML page of the article, its links in the colour of the post's space. */
    fun getArticleFullText(context: Context): String =
        ArticleUtil.kajiggerArticle(
            context,
            ARTICLE_CSS,
            LINK_CSS_OVERRIDE,
            contextTheme.linkColor.get(context),
            content
        )
}
