/*
 * Serves as the restart callback for the scroll-target composable. When Compose re-runs the scope,
 * it calls invoke with a composer, and the lambda calls scrollTarget again with the captured
 * scroll state, target, target state and coroutine scope. The captured changed flags get bit 0 set
 * before going through updateChangedFlags, which makes the re-run forced rather than skippable.
 * Both variants perform the same call.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.ScrollTargetState;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Restarts the scroll target composable on recomposition.
public final class ProfileEditScreenRecomposeLambda implements Function2 {
    public final int variant;
    public final ScrollState scrollState;
    public final ProfileEditScrollTarget scrollTarget;
    public final ScrollTargetState scrollTargetState;
    public final CoroutineScope scope;
    /**
     * These are the changed flags of the original call; they are reused on every restart so the
     * stability information for each argument carries over.
     */
    public final int changed;

    /**
     * The changed flags come before the variant in the constructor, the reverse of the field
     * order.
     */
    public ProfileEditScreenRecomposeLambda(ScrollState scrollState, ProfileEditScrollTarget profileEditScrollTarget, ScrollTargetState scrollTargetState, CoroutineScope coroutineScope, int i, int i2) {
        this.variant = i2;
        this.scrollState = scrollState;
        this.scrollTarget = profileEditScrollTarget;
        this.scrollTargetState = scrollTargetState;
        this.scope = coroutineScope;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                AvatarSize avatarSize = ProfileEditScreenKt.profileAvatarSize;
                // For example, captured flags 0b0110 become 0b0111, setting the force bit while
                // keeping the per-argument bits.
                ProfileEditScreenKt.scrollTarget(this.scrollState, this.scrollTarget, this.scrollTargetState, this.scope, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                AvatarSize avatarSize2 = ProfileEditScreenKt.profileAvatarSize;
                ProfileEditScreenKt.scrollTarget(this.scrollState, this.scrollTarget, this.scrollTargetState, this.scope, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
