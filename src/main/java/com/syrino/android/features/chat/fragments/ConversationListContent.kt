/*
 * Draws the conversation list screen inside a full-size Box. When the Conversations source is
 * empty and the fragment is not in search mode, it only shows the fragment's empty-state model.
 * Otherwise it hides that model and draws a pull-to-refresh list of conversations, with a
 * search-results row first while a term is typed. Tapping a row opens ConversationDetailFragment
 * and a long press asks the fragment for its options dialog. Refresh state is a remembered flag
 * that is cleared by the callback of ConversationListFragment.reload.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.component.ConversationListItemComponent
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.compose.components.wrappers.ViewComponentWrapper

/**
 * The opt-ins cover the experimental Material pull-refresh APIs and foundation's
 * combinedClickable.
 */
@OptIn(ExperimentalMaterialApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun ConversationListContent(
    fragment: ConversationListFragment,
) = Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart
) {
    // Both casts assume the empty component's model is a ConversationsListEmptyModel and throw
    // otherwise. In search mode the list branch is taken even when the source is empty, so the
    // search row can still appear.
    if (Conversations.isSourceEmpty
        && !fragment.searchMode) {
        (fragment.emptyComponent.model as ConversationsListEmptyModel).show()
    } else {
        (fragment.emptyComponent.model as ConversationsListEmptyModel).gone()

        // A pull reloads the list from its first page; the indicator spins until that is done.
        var isRefreshing by remember { mutableStateOf(false) }
        // The remembered flag lives only in this branch, so switching to the empty state drops it
        // and it restarts as false. Setting it true before reload makes the indicator show at
        // once.
        val pullRefreshState = rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = {
                isRefreshing = true
                ConversationListFragment.reload { isRefreshing = false }
            },
        )

        // The GalteTroModel is not remembered, so a new one wrapping Conversations is built on
        // each recomposition. Each row's component is remembered per conversation and is rebuilt
        // only when that value changes. The pullRefresh modifier on the list lets drags on it
        // drive pullRefreshState.
        VerticalGalteTroComponent(
            model = GalteTroModel<Long, Conversation>(Conversations),
            body = { scope ->
                // While a term is typed, the first row offers the members matching it.
                if (fragment.searchBar.model.hasSearchTerm()) scope.item { fragment.SearchResultsContent() }
                scope.items(Conversations.conversations) { conversation ->
                    ViewComponentWrapper(
                        component = remember(conversation) { ConversationListItemComponent(ConversationListItemModel(conversation)) },
                        modifier = Modifier.combinedClickable(
                            onClick = { ConversationDetailFragment.show(conversation) },
                            onLongClick = { fragment.showConversationOptionsDialog(conversation) },
                        ),
                    )
                }
            },
            modifier = Modifier.pullRefresh(pullRefreshState),
        )

        // Drawn after the list in the Box, so it sits on top at the top centre, sharing
        // pullRefreshState with the list.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            backgroundColor = MNTheme.colors.fillInverted,
            contentColor = MNTheme.colors.fill
        )
    }
}
