package functions.misc;

import com.syrino.android.presenters.storage.DBPresenter;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Counts each received batch of log entries and deletes old logs once the count exceeds 3000.
 */
public final class LogCounterConsumer implements Consumer {

    @Override
    public final void accept(final Object t1) {
        List<?> listOfLogs = (List<?>) t1;
        // This counts batches, not entries: a list of 50 logs adds one.
        DBPresenter.pendingCount = DBPresenter.pendingCount + 1;

        // The test is strict, so a count of exactly 3000 deletes nothing.
        if (DBPresenter.pendingCount > 3000.0) {
            DBPresenter.Companion.deleteOldLogs();
        }
    }
}
