/*
 * Sets the static pending count that LogCounterConsumer increments and compares with 3000 back to
 * 2000; it takes no input.
 */
package functions.misc;

import com.syrino.android.presenters.storage.DBPresenter;

import io.reactivex.functions.Action;

/**
 * Action-handler that sets "DBPresenter.pendingCount" back to 2000.
 */
public final class ResetLogCountAction implements Action {

    @Override
    public final void run() {
        DBPresenter.pendingCount = 2000;
    }
}
