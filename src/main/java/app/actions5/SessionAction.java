/*
 * Runs one of two follow-ups keyed by an id: mode 0 sends an archive request for the conversation
 * with that id, and any other mode cleans up the terminated session with that id and then reports
 * success to the stored consumer.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.app.managers.AppSessionResult;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;

import app.actions.MultiCaseAction;
import app.feed.actions.ActionResultConsumer;

import java.io.Serializable;

import timber.log.Timber;

public final class SessionAction implements MNAction, Serializable {
    public final int mode;
    public final long id;
    public final MNConsumer callback;

    public SessionAction(long j, MNConsumer mNConsumer, int i) {
        this.mode = i;
        this.id = j;
        this.callback = mNConsumer;
    }

    @Override
    public final void runThrows() {
        int i = this.mode;
        long j = this.id;
        MNConsumer mNConsumer = this.callback;
        // 0: archive the conversation, otherwise: finish the terminated session
        switch (i) {
            case 0:
                // On this path the consumer is not invoked directly; it reaches the network call
                // only wrapped inside a MultiCaseAction.
                NetworkPresenter.archiveConversation(FragmentNavigator.INSTANCE.getSubscriptionHandler(), j, new MultiCaseAction(9, mNConsumer), new ActionResultConsumer(21));
                return;
            default:
                AppSession appSession = AppSession.INSTANCE;
                Timber.Forest.d("Session Successfully Terminated!", new Object[0]);
                // Cleanup runs before the callback, so the consumer hears of success only after
                // cleanUpTerminatedSession has returned, and if cleanup throws, no success is
                // reported.
                AppSession.INSTANCE.cleanUpTerminatedSession(j);
                MNCallback.safeInvoke(mNConsumer, AppSessionResult.Companion.success());
                return;
        }
    }
}
