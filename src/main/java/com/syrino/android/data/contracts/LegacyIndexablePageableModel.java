package com.syrino.android.data.contracts;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.constants.InfiniteLoadStrategy;
import com.syrino.android.presenters.utils.SubscriptionHandler;

/**
 * Callback-based pageable list used by LegacyComponentAdapter. The fetch calls hand the number of
 * items the page added to onSuccess.
 */
public interface LegacyIndexablePageableModel<T> extends Iterable<T>
{
    InfiniteLoadStrategy getLoadStrategy();

    void clear();

    void fetchNext(SubscriptionHandler handler, MNConsumer<Integer> onSuccess, MNConsumer<CommandError> onError);

    void fetchPrevious(SubscriptionHandler handler, MNConsumer<Integer> onSuccess, MNConsumer<CommandError> onError);

    int getCount();

    boolean getHasNext();

    boolean getHasPrevious();

    T getItem(int index);

    int getItemPosition(T item);

    default boolean isSourceEmpty()
    {
        return getCount() == 0;
    }

    /** Called once a refresh of the list has finished; nothing by default. */
    default void onRefreshComplete()
    {
    }
}
