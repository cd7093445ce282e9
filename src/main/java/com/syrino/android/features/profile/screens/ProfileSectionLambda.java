/*
 * Replays one of two profile composables during recomposition. Variant 0 re-runs profileContent,
 * and any other value re-runs profileSection. Both get the stored scope and person, with the saved
 * change flags refreshed for the new pass.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.models.Person;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProfileSectionLambda implements Function2 {
    // Selects which profile composable is recomposed
    public final int variant;
    public final MNUserScope scope;
    public final Person person;
    public final int changed;

    public ProfileSectionLambda(MNUserScope scope, Person person, int changed, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.person = person;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Person person = this.person;
        MNUserScope scope = this.scope;
        int changed = this.changed;
        int variant = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        AvatarSize avatarSize = ProfileScreenKt.avatarSize;
        // Only 0 is special-cased, so 1, -1 or any other value all reach profileSection.
        switch (variant) {
            case 0:
                // OR-ing 1 sets the force bit so the replayed call is not skipped, for example
                // changed 4 becomes updateChangedFlags(5).
                ProfileScreenKt.profileContent(scope, person, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                ProfileScreenKt.profileSection(scope, person, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
