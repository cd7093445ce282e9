/*
 * Replays a similaritiesContainer call with the stored scope, person, similarities state, modifier
 * and change flags when Compose recomposes that scope. invoke takes the composer from its first
 * argument and ignores the Integer second argument. Both switch branches run the same steps, so
 * the variant value never changes which call is made or what it receives.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SimilaritiesSectionLambda implements Function2 {
    // Selects the call site this instance serves; both branches recompose the same section
    public final int variant;
    public final MNUserScope scope;
    public final Person person;
    public final SimilaritiesState similaritiesState;
    public final Modifier modifier;
    public final int changed;

    /**
     * variant comes last in the parameter list even though it is the first field assigned, so
     * callers pass it as the final argument.
     */
    public SimilaritiesSectionLambda(MNUserScope scope, Person person, SimilaritiesState similaritiesState, Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.person = person;
        this.similaritiesState = similaritiesState;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // changed is read once before the switch and gets the force bit (| 1) in either branch, so
        // a stored 4 reaches the call as updateChangedFlags(5).
        int changed = this.changed;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // The modifier is forwarded exactly as captured, and no default modifier is
                // substituted here.
                ProfileScreenKt.similaritiesContainer(this.scope, this.person, this.similaritiesState, this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ProfileScreenKt.similaritiesContainer(this.scope, this.person, this.similaritiesState, this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
