/*
 * Captures every argument of one Profile call, along with its change and default flags, so Compose
 * can replay that call when the recompose scope is invalidated. invoke takes the composer from its
 * first argument and ignores the Integer second argument. It then refreshes both change-flag words
 * and calls ProfileScreenKt.Profile with the stored scope, scroll state, person, supplemental,
 * similarities, follow and gamification states, toolbar state, flag, action and callback, in their
 * original order.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.features.profile.models.SupplementalDataState;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileContentLambda implements Function2 {
    public final MNUserScope scope;
    public final ScrollState scrollState;
    public final PersonState.Success success;
    public final SupplementalDataState supplementalDataState;
    public final SimilaritiesState similaritiesState;
    public final FollowButtonState followButtonState;
    public final CurrentUserGamificationSummaryState gamificationSummaryState;
    public final CollapsingToolbarLayoutState toolbarState;
    public final boolean flag;
    public final Function0 action;
    public final Function1 callback;
    /**
     * Compose packs a few bits per parameter into each int. Profile has eleven parameters, more
     * than one word holds, so changed1 carries the flags for the later ones.
     */
    public final int changed;
    public final int changed1;
    /**
     * Bit mask of the parameters the original call left at their defaults. It is passed through
     * unchanged, so those parameters take their defaults again on replay.
     */
    public final int defaults;

    /**
     * Stores each argument by reference without checks. The state objects and callbacks stay
     * shared with whoever built this instance.
     */
    public ProfileContentLambda(MNUserScope scope, ScrollState scrollState, PersonState.Success success, SupplementalDataState supplementalDataState, SimilaritiesState similaritiesState, FollowButtonState followButtonState, CurrentUserGamificationSummaryState gamificationSummaryState, CollapsingToolbarLayoutState toolbarState, boolean flag, Function0 action, Function1 callback, int changed, int changed1, int defaults) {
        this.scope = scope;
        this.scrollState = scrollState;
        this.success = success;
        this.supplementalDataState = supplementalDataState;
        this.similaritiesState = similaritiesState;
        this.followButtonState = followButtonState;
        this.gamificationSummaryState = gamificationSummaryState;
        this.toolbarState = toolbarState;
        this.flag = flag;
        this.action = action;
        this.callback = callback;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * Called with a Composer and an Integer. Only the composer is used, and the method always
     * returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        AvatarSize avatarSize = ProfileScreenKt.avatarSize;
        // Only the first word gets the force bit (| 1), because bit 0 of that word is the force
        // flag. The second word only goes through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        MNUserScope scope = this.scope;
        ScrollState scrollState = this.scrollState;
        PersonState.Success success = this.success;
        SupplementalDataState supplementalDataState = this.supplementalDataState;
        SimilaritiesState similaritiesState = this.similaritiesState;
        FollowButtonState followButtonState = this.followButtonState;
        CurrentUserGamificationSummaryState gamificationSummaryState = this.gamificationSummaryState;
        // These locals only rename values. Profile receives the same objects that are held in the
        // fields.
        int changedFlags1 = updateChangedFlags2;
        CollapsingToolbarLayoutState toolbarState = this.toolbarState;
        int changedFlags = updateChangedFlags;
        SupplementalDataState supplementalDataState2 = supplementalDataState;
        CurrentUserGamificationSummaryState gamificationSummaryState2 = gamificationSummaryState;
        ProfileScreenKt.Profile(scope, scrollState, success, supplementalDataState2, similaritiesState, followButtonState, gamificationSummaryState2, toolbarState, this.flag, this.action, this.callback, composer, changedFlags, changedFlags1, this.defaults);
        return Unit.INSTANCE;
    }
}
