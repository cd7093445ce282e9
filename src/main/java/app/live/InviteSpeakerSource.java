/*
 * Supplies lazily computed values for the invite-speaker fragment, one per kind. Kind 0 reads the
 * broadcast argument. Kind 1 builds selectable attendees from the broadcast's live space. Any
 * other kind wraps the live space's remaining invite count in a presence holder.
 */
package app.live;

import com.syrino.android.features.live.models.LiveBroadcast;
import com.syrino.android.features.live.models.LiveSelectableAttendees;
import com.syrino.android.features.live.models.people.LiveSelectedAttendeePresence;
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment;

import kotlin.jvm.functions.Function0;

public final class InviteSpeakerSource implements Function0 {
    public final int kind;
    public final InviteSpeakerFragment fragment;

    public InviteSpeakerSource(InviteSpeakerFragment inviteSpeakerFragment, int kind) {
        this.kind = kind;
        this.fragment = inviteSpeakerFragment;
    }

    @Override
    public final Object invoke() {
        Object broadcast;
        switch (this.kind) {
            case 0:
                InviteSpeakerFragment.Companion companion = InviteSpeakerFragment.Companion;
                // The key is the plain string "broadcast", and LiveBroadcast.Companion.empty() is
                // passed as the default value for getArgumentSafe.
                broadcast = this.fragment.getArgumentSafe("broadcast", LiveBroadcast.Companion.empty());
                return broadcast;
            case 1:
                InviteSpeakerFragment.Companion companion2 = InviteSpeakerFragment.Companion;
                // Kinds other than 0 go through getBroadcast(), so they need the fragment's
                // broadcast to be readable when invoked.
                return LiveSelectableAttendees.Companion.create(this.fragment.getBroadcast().getLiveSpace());
            default:
                InviteSpeakerFragment.Companion companion3 = InviteSpeakerFragment.Companion;
                // The invite count is read once, at the moment of creation, and is not tracked
                // afterwards.
                return new LiveSelectedAttendeePresence(this.fragment.getBroadcast().getLiveSpace().getRemainingInvitesCount());
        }
    }
}
