/*
 * Function0 that asks indexProvider for an item index in the overlay state's LazyListState. It
 * returns that index only when the item lies outside the visible range on one side, and returns
 * null otherwise. Kind 0 keeps indices before the first visible item; any other kind keeps indices
 * after the last one. An empty visible list or a null index both give null.
 */
package app.overlay;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

import com.syrino.android.features.drawer.components.overlay.ListIndicatorOverlayState;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScrollTargetIndex implements Function0 {
    public final Function1 indexProvider;
    public final ListIndicatorOverlayState state;
    /**
     * 0 tests against the start of the visible range, and every other value tests against its end.
     */
    public final int kind;

    public ScrollTargetIndex(Function1 function1, ListIndicatorOverlayState listIndicatorOverlayState, int kind) {
        this.indexProvider = function1;
        this.state = listIndicatorOverlayState;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ListIndicatorOverlayState overlayState = this.state;
                LazyListState listState = overlayState.listState;
                Integer index = (Integer) this.indexProvider.invoke(listState);
                if (index != null) {
                    int intValue = index;
                    // Example: with visible items 5 to 9, a provided index of 3 is returned, while
                    // 5 or 7 give null because the comparison is strict.
                    LazyListItemInfo first = CollectionsKt.firstOrNull(overlayState.listState.getLayoutInfo().getVisibleItemsInfo());
                    // only an index above the first visible item is a target
                    if (first != null && intValue < first.getIndex()) {
                        return index;
                    }
                }
                return null;
            }
            default: {
                ListIndicatorOverlayState overlayState = this.state;
                LazyListState listState = overlayState.listState;
                Integer index = (Integer) this.indexProvider.invoke(listState);
                if (index != null) {
                    int intValue = index;
                    // With visible items 5 to 9, a provided 12 is returned, while 9 or anything
                    // lower gives null.
                    LazyListItemInfo last = CollectionsKt.lastOrNull(overlayState.listState.getLayoutInfo().getVisibleItemsInfo());
                    // only an index below the last visible item is a target
                    if (last != null && intValue > last.getIndex()) {
                        return index;
                    }
                }
                return null;
            }
        }
    }
}
