/*
 * Runs one of two composer bar tasks, chosen by kind. Kind 0 refreshes the suggestions panel: it
 * shows the layout while mentions or hashtags are active, points the recycler at the matching
 * lazily created adapter and starts that adapter's search with the draft's query keywords. Any
 * other kind turns on link loading and asks the draft to resolve its link, passing a
 * ComposerBarCallback of kind 8 for the result.
 */
package app.bindings

import com.syrino.android.extensions.removeLastWord
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.hashtags.adapters.HashtagAdapter

class ComposerSuggestionsRunnable(components: ComposerBarComponent,
                                  val kind: Int) : kotlinx.coroutines.Runnable {

    val component = components

    override fun run() {
        val bar = component
        when (kind) {
            0 -> {
                // Shows the suggestions list and starts the hashtag or mention search for the current input
                bar.binding().suggestionsLayout.visible(bar.showingMentions || bar.showingHashtags)
                if (bar.showingHashtags) {
                    // Hashtags are checked first, so they win when both flags are set. The hashtag
                    // search also gets the input text after removeLastWord, which is passed the
                    // count of characters after the cursor: 20 characters with the cursor at 15
                    // passes 5.
                    bar.binding().suggestionsRecycler.adapter = bar.hashtagAdapterLazy.value as HashtagAdapter
                    (bar.hashtagAdapterLazy.value as HashtagAdapter).beginSearch(bar.model.draft.suggestionsQuery.keywords, bar.binding().inputEdit.trimmedText.removeLastWord(bar.binding().inputEdit.text.length - bar.binding().inputEdit.selectionStart))
                } else if (bar.showingMentions) {
                    bar.binding().suggestionsRecycler.adapter = bar.mentionAdapterLazy.value as MentionMemberAdapter
                    (bar.mentionAdapterLazy.value as MentionMemberAdapter).beginSearch(bar.model.draft.suggestionsQuery.keywords)
                }
            }
            else -> {
                // The loading state is switched on before resolveLink is called, so it shows while
                // the request is made.
                bar.toggleLinkLoading(true)
                bar.model.draft.resolveLink(bar.subscriptionContext, ComposerBarCallback(bar, 8))
            }
        }
    }
}
