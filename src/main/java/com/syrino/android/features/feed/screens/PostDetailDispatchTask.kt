// Kind 2 is SideSheetBehavior's own posted settle (merged here by the shrinker): it reads the behavior's private
// viewRef and calls its private startSettling by their real names.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.syrino.android.features.feed.screens

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.sidesheet.SideSheetBehavior
import com.syrino.android.extensions.removeLastWord
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.models.utils.HtmlUtil

/**
 * Runnable shared by several call sites: [mode] selects the work done on [target] with [value].
 */
class PostDetailDispatchTask(
    val target: Any,
    val value: Int,
    val mode: Int
) : Runnable {

    /**
     * Fragment callers get mode 0, which scrolls to the adapter position passed as value.
     */
    constructor(fragment: PostDetailFragment, position: Int) : this(fragment, position, 0)

    /**
     * Each mode casts target to its own type, so pairing a target with the wrong mode throws
     * ClassCastException.
     */
    override fun run() {
        when (mode) {
            0 -> {
                // Scrolls only when 0 <= value < itemCount. A value of -1, as PostDetailTask sends
                // for an empty adapter, or a stale position past the end is ignored.
                if (value >= 0) {
                    val fragment = target as PostDetailFragment
                    if (value < fragment.recyclerAdapter.itemCount) {
                        fragment.recyclerComponent.recycler.smoothScrollToPosition(value)
                    }
                }
            }
            1 -> (target as androidx.media3.session.z_2).k.remove(value)
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val behavior = target as SideSheetBehavior<View>
                // Nothing settles while the behavior has no attached view. Otherwise value is
                // passed to startSettling as the target state, with false as the last argument.
                val view = behavior.viewRef?.get() as View?
                if (view != null) {
                    behavior.startSettling(view, value, false)
                }
            }
            // Reports value to the font callback as the retrieval failure reason.
            3 -> (target as ResourcesCompat.FontCallback).onFontRetrievalFailed(value)
            4 -> {
                // Audio focus change
                val focusManager = (target as l2.b).b
                // Branches on value: -3 and -2 share one path, -1 takes another, 1 a third, and
                // any other value is only logged as unknown.
                if (value != -3 && value != -2) {
                    if (value != -1) {
                        if (value != 1) {
                            android.util.Log.w("AudioFocusManager", "Unknown focus change type: $value")
                        } else {
                            // For 1, c(2) runs before player command 1 is sent. A null
                            // focusManager.c skips only the command, not the c(2) call.
                            focusManager.c(2)
                            val playerControl = focusManager.c
                            if (playerControl != null) {
                                playerControl.executePlayerCommand(1)
                            }
                        }
                    } else {
                        // For -1, player command -1 is sent first, and then a() and c(1) run in
                        // that order.
                        val playerControl = focusManager.c
                        if (playerControl != null) {
                            playerControl.executePlayerCommand(-1)
                        }
                        focusManager.a()
                        focusManager.c(1)
                    }
                } else {
                    // For -3 the path continues only when focusManager.d is non-null with
                    // contentType 1; otherwise c(4) runs and the task returns. Value -2, and -3
                    // after passing that check, send 0 to executePlayerCommand and then call c(3).
                    if (value != -2) {
                        val audioAttributes = focusManager.d
                        if (audioAttributes == null || audioAttributes.contentType != 1) {
                            focusManager.c(4)
                            return
                        }
                    }
                    val playerControl = focusManager.c
                    if (playerControl != null) {
                        playerControl.executePlayerCommand(0)
                    }
                    focusManager.c(3)
                }
            }
            5 -> {
                val task = target as app.location.ExecutorLocationListener
                val holder = task.listener
                // A cleared listener holder drops the flush result. Otherwise value is forwarded
                // unchanged to onFlushComplete.
                if (holder != null) {
                    holder.listener.onFlushComplete(value)
                }
            }
            else -> {
                val toolbar = target as ComposerToolbarComponent
                // Suggestions show when either toggle is on. If both are on, only the hashtag
                // branch below runs.
                toolbar.showSuggestions(toolbar.model.hashtagsToggled || toolbar.model.mentionsToggled)
                if (toolbar.model.hashtagsToggled) {
                    val keywords: String = toolbar.model.draftPost.suggestionsQuery.keywords
                    toolbar.binding.suggestionsRecycler.adapter = toolbar.hashtagAdapter
                    toolbar.toggleHashtags(true)
                    val content = HtmlUtil.replaceBreakWithNewline(toolbar.model.draftPost.content)
                    val adapter = toolbar.hashtagAdapter
                    val length = content.length
                    // content is measured after HtmlUtil.replaceBreakWithNewline, so length counts
                    // the converted text. The argument is that length minus value capped at the
                    // length, so it never drops below zero for a non-negative value. With 12
                    // characters, value 5 gives 7 and value 20 gives 0.
                    adapter.beginSearch(keywords, content.removeLastWord(length - value.coerceAtMost(content.length)))
                } else if (toolbar.model.mentionsToggled) {
                    val keywords: String = toolbar.model.draftPost.suggestionsQuery.keywords
                    val suggestionsRecycler = toolbar.binding.suggestionsRecycler
                    suggestionsRecycler.adapter = toolbar.mentionMemberAdapter
                    // The mention search starts before toggleMentions(true), whereas the hashtag
                    // branch toggles before beginSearch.
                    toolbar.mentionMemberAdapter.beginSearch(keywords)
                    toolbar.toggleMentions(true)
                }
            }
        }
    }

}
