/*
 * Result callback for the live broadcast fragment. Kind 0 runs the exit action and returns true,
 * while other kinds request a leave and return false.
 */
package app.live;

import com.syrino.android.app.callbacks.MNResult;
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment;

public final class LiveBroadcastResult implements MNResult {
    public final int kind;
    public final LiveBroadcastFragment fragment;

    public LiveBroadcastResult(LiveBroadcastFragment liveBroadcastFragment, int kind) {
        this.kind = kind;
        this.fragment = liveBroadcastFragment;
    }

    @Override
    public final Object run() {
        switch (this.kind) {
            case 0:
                LiveBroadcastFragment.Companion companion = LiveBroadcastFragment.Companion;
                this.fragment.getExitAction().run();
                return Boolean.TRUE;
            default:
                // onLeaveRequested is skipped when the fragment is already leaving, and false is
                // returned in both cases.
                if (!this.fragment.isLeaving) {
                    this.fragment.onLeaveRequested();
                }
                return Boolean.FALSE;
        }
    }
}
