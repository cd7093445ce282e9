/*
 * Answers a yes-or-no question about the scroll position of a lazy list each time it is invoked,
 * reading the list state fresh on every call.
 */
package app.compose.ui;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ListEdgeCheck implements Function0 {
    public final int mode;
    public final LazyListState listState;

    public ListEdgeCheck(LazyListState lazyListState, int i) {
        this.mode = i;
        this.listState = lazyListState;
    }

    @Override
    public final Object invoke() {
        LazyListState lazyListState = this.listState;
        // 0: list is at the top, otherwise: the last item is visible
        switch (this.mode) {
            case 0:
                return Boolean.valueOf(lazyListState.getFirstVisibleItemIndex() == 0);
            default:
                LazyListLayoutInfo layoutInfo = lazyListState.getLayoutInfo();
                List<LazyListItemInfo> visibleItemsInfo = layoutInfo.getVisibleItemsInfo();
                boolean z = false;
                // The zero-count test short-circuits first, so CollectionsKt.last, which throws on
                // an empty list, runs only when the list has items; with 20 items the answer is
                // true once the last visible index is 19.
                if (layoutInfo.getTotalItemsCount() != 0 && CollectionsKt.last(visibleItemsInfo).getIndex() + 1 == layoutInfo.getTotalItemsCount()) {
                    z = true;
                }
                return Boolean.valueOf(z);
        }
    }
}
