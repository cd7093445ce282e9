/*
 * Handles the outcome of resolving an embedded link for a draft. Kind 0 treats the second argument
 * as the resolved EmbeddedLinkData and stores it on the draft. Any other kind treats it as a
 * CommandError. Both paths clear the draft's resolving flag and then run the wrapped action
 * through MNCallback.safeInvoke.
 */
package app.actions2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.EmbeddedLinkData;
import com.syrino.android.features.content.shared.data.BaseDraft;

import java.io.Serializable;

import timber.log.Timber;

public final class EmbeddedLinkCallback implements MNBiConsumer, Serializable {
    public final int kind;
    public final BaseDraft draft;
    public final MNAction action;

    public EmbeddedLinkCallback(BaseDraft baseDraft, MNAction action, int kind) {
        this.kind = kind;
        this.draft = baseDraft;
        this.action = action;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        int kind = this.kind;
        // The first argument must be a String, or this cast throws a ClassCastException before
        // either branch runs.
        String value = (String) obj;
        switch (kind) {
            case 0: {
                EmbeddedLinkData data = (EmbeddedLinkData) obj2;
                Timber.Forest.d("Resolved Embedded Link!", new Object[0]);
                BaseDraft draft = this.draft;
                draft.setEmbeddedLinkData(data);
                // The flag is cleared only after the link data is stored, so the action run next
                // sees the draft with both updates in place.
                draft.setResolvingLink(false);
                MNCallback.safeInvoke(this.action);
                return;
            }
            default: {
                CommandError error = (CommandError) obj2;
                // On failure the draft keeps whatever link data it already had; only the resolving
                // flag is cleared before the action runs.
                this.draft.setResolvingLink(false);
                MNCallback.safeInvoke(this.action);
                return;
            }
        }
    }
}
