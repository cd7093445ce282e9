/*
 * Wraps a profile's edit callback as a no-argument Kotlin function so it can serve as a click
 * handler. The variant field decides whether the edit screen opens with no scroll target or
 * scrolled to the location section.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditClickLambda implements Function0 {
    // 0 opens the editor without a scroll target, any other value scrolls to the location
    public final int variant;
    public final PersonState.Success success;

    public EditClickLambda(PersonState.Success success, int variant) {
        this.variant = variant;
        this.success = success;
    }

    @Override
    public final Object invoke() {
        PersonState.Success success = this.success;
        switch (this.variant) {
            case 0: {
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                success.getOnEditClick().invoke(ProfileEditScrollTarget.None.INSTANCE);
                // Returns Unit because the Kotlin function type needs a result even when the
                // handler only has side effects.
                return Unit.INSTANCE;
            }
            default: {
                success.getOnEditClick().invoke(ProfileEditScrollTarget.Location.INSTANCE);
                return Unit.INSTANCE;
            }
        }
    }
}
