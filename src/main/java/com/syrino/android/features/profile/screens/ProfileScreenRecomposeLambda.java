/*
 * Serves as a shared restart callback for several composables that each take one argument plus
 * changed flags. The captured target is cast to the type that variant expects. Variant 0 redraws
 * personal links for a user, 1 collection link content, 2 the drawer header, 5 plan link content.
 * Variants 3, 4 and 6 redraw the title slot of a specific fragment type, and any other value
 * redraws the location drilldown fragment's title slot. Each call passes the captured flags with
 * bit 0 set through updateChangedFlags, forcing the re-run.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.data.models.User;
import com.syrino.android.features.cheers.screens.EvdaLiaFragment;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment;
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.embeddedlinks.collection.CollectionEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.collection.CollectionEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanEmbeddedLinkModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restarts one of several composables on recomposition; variant picks which one.
public final class ProfileScreenRecomposeLambda implements Function2 {
    public final int variant;
    /**
     * The runtime type must match the cast for the chosen variant; for example, a User target with
     * variant 2 throws ClassCastException when Compose restarts the scope.
     */
    public final Object target;
    public final int changed;

    /**
     * Argument order is target, flags, variant; for example, new
     * ProfileScreenRecomposeLambda(user, changed, 0) restarts personal links for that user.
     */
    public ProfileScreenRecomposeLambda(Object obj, int i, int i2) {
        this.variant = i2;
        this.target = obj;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj3 = this.target;
        int i = this.changed;
        // The second argument must be an Integer; the captured flags, not this value, are what
        // reach the restarted call.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.variant) {
            case 0:
                AvatarSize avatarSize = ProfileEditScreenKt.profileAvatarSize;
                // With captured flags 0b0100, the call receives 0b0101 after the force bit is set.
                ProfileEditScreenKt.personalLinks((User) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            case 1:
                CollectionEmbeddedLinkComponentKt.collectionEmbeddedLinkContent((CollectionEmbeddedLinkModel) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            case 2:
                ComposableNavigationDrawerKt.drawHeader((NavigationDrawerState) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            case 3:
                int stable = BaseComposeSettingsFragment.$stable;
                ((BaseComposeSettingsFragment) obj3).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            case 4:
                SettingsPrivateResponsesFragment.Companion companion = SettingsPrivateResponsesFragment.Companion;
                ((SettingsPrivateResponsesFragment) obj3).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            case 5:
                PlanEmbeddedLinkComponentKt.planEmbeddedLinkContent((PlanEmbeddedLinkModel) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            case 6:
                EvdaLiaFragment.Companion companion2 = EvdaLiaFragment.Companion;
                ((EvdaLiaFragment) obj3).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            // Every variant other than 0 to 6 lands here and requires a LocationDrilldownFragment
            // target.
            default:
                int stable2 = LocationDrilldownFragment.$stable;
                ((LocationDrilldownFragment) obj3).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
        }
    }
}
