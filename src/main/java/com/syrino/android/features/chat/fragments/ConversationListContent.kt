package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.Box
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
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ConversationListContent(
    fragment: ConversationListFragment,
) = Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart
) {
    // An empty source shows the empty state only outside search mode; during search an empty list
    // keeps the list visible.
    if (Conversations.isSourceEmpty()
        && !fragment.searchMode) {
        (fragment.emptyComponent.model as ConversationsListEmptyModel).show()
    } else {
        (fragment.emptyComponent.model as ConversationsListEmptyModel).gone()

        // isRefreshing is only ever set to true here, so the indicator keeps spinning once a pull
        // has started; the actual reload goes through fragment::refresh on the list component.
        var isRefreshing by remember { mutableStateOf(false) }
        val pullRefreshState = rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = { isRefreshing = true },
        )

        VerticalGalteTroComponent(
            model = GalteTroModel(Conversations),
            onLoadMore = fragment::loadMore,
            onRefresh = fragment::refresh,
            modifier = Modifier.pullRefresh(pullRefreshState),
        )

        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            backgroundColor = MNTheme.colors.fillInverted,
            contentColor = MNTheme.colors.fill
        )
    }
}
