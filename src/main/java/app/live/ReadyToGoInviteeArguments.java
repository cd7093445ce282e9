/*
 * Lazily fetches the invitee's ready-to-go fragment arguments, one per kind. The kind order
 * differs from the creator's provider: 0 is the error consumer, 1 the live broadcast, 2 the
 * dismiss action and any other the success consumer.
 */
package app.live;

import app.settings.plan.ActionRunner;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.live.models.LiveBroadcast;
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment;

import kotlin.jvm.functions.Function0;

public final class ReadyToGoInviteeArguments implements Function0 {
    public final int kind;
    public final ReadyToGoInviteeFragment fragment;

    public ReadyToGoInviteeArguments(ReadyToGoInviteeFragment readyToGoInviteeFragment, int kind) {
        this.kind = kind;
        this.fragment = readyToGoInviteeFragment;
    }

    @Override
    public final Object invoke() {
        Object broadcast;
        switch (this.kind) {
            case 0:
                ReadyToGoInviteeFragment.Companion companion = ReadyToGoInviteeFragment.Companion;
                // Kind numbers here do not line up with the creator's provider, so kind 0 returns
                // the error callback, not the broadcast.
                return (MNConsumer) this.fragment.getArgumentSafe("error", new DraftRunnable(4));
            case 1:
                ReadyToGoInviteeFragment.Companion companion2 = ReadyToGoInviteeFragment.Companion;
                broadcast = this.fragment.getArgumentSafe("live_broadcast", LiveBroadcast.Companion.empty());
                return broadcast;
            case 2:
                ReadyToGoInviteeFragment.Companion companion3 = ReadyToGoInviteeFragment.Companion;
                // The cast throws ClassCastException if the stored dismiss argument is not an
                // MNAction.
                return (MNAction) this.fragment.getArgumentSafe("dismiss", new ActionRunner(17));
            default:
                ReadyToGoInviteeFragment.Companion companion4 = ReadyToGoInviteeFragment.Companion;
                // Success is the fallback for every kind above 2, not only for kind 3.
                return (MNConsumer) this.fragment.getArgumentSafe("success", new DraftRunnable(3));
        }
    }
}
