/*
 * String keys for post kinds, allowed where a String is marked @PostType, with lookups that map a
 * key to a singular or plural label. The keys are compared exactly, by case and spelling, in both
 * lookups. Any key not listed, EMPTY included, falls back to the generic post or posts label. So
 * an unrecognized type still displays something instead of failing.
 */
package com.syrino.android.data.constants

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class PostType
{
    companion object
    {
        const val EMPTY = ""
        // The key for a simple post is the string "tip", and both lookups treat it that way,
        // giving the tip and tips labels.
        const val SIMPLE_POST = "tip"
        const val ARTICLE = "article"
        const val PROMPT = "prompt"
        const val QUIZ = "quiz"
        const val EVENT = "event"
        const val POLL = "poll"
        const val SPACE_PAGE = "space_page"
        const val EVENT_PAGE = "event_page"
        const val INTRODUCTION = "introduction"

        // Matching is by string equality. For example, "quiz" gives R.string.quiz, while "Quiz" or
        // "" reaches else and gives R.string.post.
        fun getDisplayString(type: String): MNString
        {
            val stringRes = when (type)
            {
                PROMPT -> R.string.prompt
                ARTICLE -> R.string.article
                SIMPLE_POST -> R.string.tip
                POLL -> R.string.poll
                QUIZ -> R.string.quiz
                EVENT -> R.string.event
                SPACE_PAGE -> R.string.space_page
                EVENT_PAGE -> R.string.event_page
                INTRODUCTION -> R.string.introduction
                else -> R.string.post
            }

            return MNString.fromStringRes(stringRes)
        }

        // Mirrors getDisplayString branch for branch. A new type should be added to both lookups,
        // or the plural form falls back to posts.
        fun getPluralDisplayString(type: String): MNString
        {
            val stringRes = when (type)
            {
                PROMPT -> R.string.prompts
                ARTICLE -> R.string.articles
                SIMPLE_POST -> R.string.tips
                POLL -> R.string.polls
                QUIZ -> R.string.quizzes
                EVENT -> R.string.events
                SPACE_PAGE -> R.string.space_page
                EVENT_PAGE -> R.string.event_page
                INTRODUCTION -> R.string.introductions
                else -> R.string.posts
            }
            return MNString.fromStringRes(stringRes)
        }
    }
}
