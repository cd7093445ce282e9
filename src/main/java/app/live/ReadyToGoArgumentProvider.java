/*
 * Lazily fetches the creator's ready-to-go fragment arguments, one per kind: 0 is the live
 * broadcast, 1 the dismiss action, 2 the success consumer and any other the error consumer. Each
 * lookup passes a default object to getArgumentSafe. The callback results are cast to the
 * interface callers expect.
 */
package app.live;

import app.callbacks2.MultiCallbackConsumer;
import app.settings.plan.ActionRunner;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.live.models.LiveBroadcast;
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment;

import kotlin.jvm.functions.Function0;

public final class ReadyToGoArgumentProvider implements Function0 {
    public final int kind;
    public final ReadyToGoCreatorFragment fragment;

    public ReadyToGoArgumentProvider(ReadyToGoCreatorFragment readyToGoCreatorFragment, int kind) {
        this.kind = kind;
        this.fragment = readyToGoCreatorFragment;
    }

    @Override
    public final Object invoke() {
        Object broadcast;
        switch (this.kind) {
            case 0:
                ReadyToGoCreatorFragment.Companion companion = ReadyToGoCreatorFragment.Companion;
                // Keys are plain strings, so they must match the keys the arguments were stored
                // under, or the default is used in their place.
                broadcast = this.fragment.getArgumentSafe("live_broadcast", LiveBroadcast.Companion.empty());
                return broadcast;
            case 1:
                ReadyToGoCreatorFragment.Companion companion2 = ReadyToGoCreatorFragment.Companion;
                // The casts assume the stored argument, or the default, implements MNAction or
                // MNConsumer. A mismatch throws ClassCastException.
                return (MNAction) this.fragment.getArgumentSafe("dismiss", new ActionRunner(16));
            case 2:
                ReadyToGoCreatorFragment.Companion companion3 = ReadyToGoCreatorFragment.Companion;
                return (MNConsumer) this.fragment.getArgumentSafe("success", new DraftRunnable(0));
            default:
                ReadyToGoCreatorFragment.Companion companion4 = ReadyToGoCreatorFragment.Companion;
                return (MNConsumer) this.fragment.getArgumentSafe("error", new MultiCallbackConsumer(29));
        }
    }
}
