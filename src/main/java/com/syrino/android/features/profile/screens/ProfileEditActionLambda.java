/*
 * Acts as a click callback over an edited user and a boolean MutableState, with the behaviour
 * chosen by variant. Variant 0 clears the user's location data and sets the state to false.
 * Variant 1 logs a message and opens the cover photo dialog, handing it a follow-up action bound
 * to the same user and state. Any other variant clears personal links and sets the state to true.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.MutableState;

import com.syrino.android.data.models.User;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

// One class for three click actions on the edited user; variant picks which one runs.
public final class ProfileEditActionLambda implements Function0 {
    public final int variant;
    public final User user;
    /**
     * Writing this state is what notifies the composition that reads it; each branch except 1
     * writes it right after changing the user.
     */
    public final MutableState state;

    public ProfileEditActionLambda(User user, MutableState mutableState, int i) {
        this.variant = i;
        this.user = user;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.state;
        User user = this.user;
        switch (this.variant) {
            case 0:
                AvatarSize avatarSize = ProfileEditScreenKt.profileAvatarSize;
                user.clearLocationData();
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                AvatarSize avatarSize2 = ProfileEditScreenKt.profileAvatarSize;
                Timber.Forest.d("Launching Cover Photo Editor...", new Object[0]);
                // The follow-up action is built with variant 1 and the same user and state, so
                // whatever the dialog triggers acts on this user.
                CoverPhotoDialogKt.showCoverPhotoDialog(new AvatarBackgroundAction(user, mutableState, 1));
                return Unit.INSTANCE;
            default:
                user.clearPersonalLinks();
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
