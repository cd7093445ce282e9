/*
 * Serves as one restart lambda shared by many composables across the profile, navigation, chat,
 * settings, onboarding, location and content screens. Each instance holds a receiver or first
 * argument in target, a second argument in argument, and the caller's changed flags. invoke casts
 * both values to the types its case expects and calls the matching composable again with the
 * supplied Composer. The Integer passed to invoke is unboxed, but its value is not used; the
 * captured flags are what get forwarded.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.fragment.app.FragmentManager;

import com.syrino.android.app.navigation.bottom.BottomNavigationTab;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.app.navigation.bottom.components.BottomTabsPagerKt;
import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog;
import com.syrino.android.features.cheers.screens.EvdaLiaFragment;
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.location.screens.LocationDrilldownScreenKt;
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.ExternalNetworkSearchFragment;
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.NetworkSearchScreenKt;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.UserState;
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;
import com.syrino.android.features.settings.screens.PrivateResponsesScreenKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState;
import com.syrino.android.ui.dialogs.compose.SmallDialogScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposes one of several composables, chosen by type, with the captured target and argument.
public final class ProfileComposeLambda2 implements Function2 {
    /**
     * Selects the composable: each value from 0 to 21 has its own case, and any other value falls
     * through to GlobalCreationFragment.Screen.
     */
    public final int type;
    /**
     * Holds the receiver for member composables or the first parameter for top-level ones. Its
     * runtime class must match what the chosen case casts to, or invoke throws ClassCastException.
     */
    public final Object target;
    /**
     * Holds the second parameter of the chosen composable, such as a content slot, a Modifier, a
     * scroll state or a callback; each case casts it to its own type.
     */
    public final Object argument;
    /**
     * Holds the flags recorded when the first call ran; these are reused on every restart instead
     * of the value passed to invoke.
     */
    public final int changed;

    /**
     * The type comes last, after the flags, so swapping changed and type would select the wrong
     * case.
     */
    public ProfileComposeLambda2(Object target, Object argument, int changed, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Object argument = this.argument;
        Object target = this.target;
        int changed = this.changed;
        int type = this.type;
        Composer composer = (Composer) composerArg;
        Integer integer = (Integer) changedArg;
        // Every case passes changed | 1, which sets the lowest flag bit so the restarted
        // composable runs instead of skipping. For example, a captured 4 becomes 5 before
        // updateChangedFlags adjusts it.
        switch (type) {
            // Case 0 calls Decoration on a CharacterCountDecorator, with argument as its Function2
            // parameter.
            case 0:
                integer.intValue();
                ((CharacterCountDecorator) target).Decoration((Function2) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Cases 1, 5, 9, 10, 13, 18, 19 and the default all call a fragment's Screen member
            // with a Function2 slot; only the fragment class differs.
            case 1:
                integer.intValue();
                ProfileEditFragment.Companion companion = ProfileEditFragment.Companion;
                ((ProfileEditFragment) target).Screen((Function2) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Cases 2 to 4 rebuild parts of the profile edit screen from a User or a loaded
            // UserState. The second value is a header callback, a text field state or a scroll
            // state.
            case 2:
                integer.intValue();
                ProfileEditScreenKt.ProfileEditHeader((User) target, (Function0) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 3:
                integer.intValue();
                ProfileEditScreenKt.ProfileEditTextSection((User) target, (TextFieldState) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 4:
                integer.intValue();
                ProfileEditScreenKt.ProfileEditCustomFieldsSection((UserState.Success) target, (ScrollState) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 5:
                integer.intValue();
                ProfileFragment.Companion companion2 = ProfileFragment.Companion;
                ((ProfileFragment) target).Screen((Function2) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Cases 6 to 8 rebuild parts of the profile screen. Cases 6 and 8 take the user scope
            // as target, while case 7 takes the follow button state with a Modifier.
            case 6:
                integer.intValue();
                ProfileScreenKt.ProfileCollapsingHeader((MNUserScope) target, (CollapsingToolbarState) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 7:
                integer.intValue();
                ProfileScreenKt.FollowButton((FollowButtonState) target, (Modifier) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 8:
                integer.intValue();
                ProfileScreenKt.ProfileBody((MNUserScope) target, (PersonState.Success) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 9:
                integer.intValue();
                YourProfileFragment.Companion companion3 = YourProfileFragment.Companion;
                ((YourProfileFragment) target).Screen((Function2) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 10:
                integer.intValue();
                MainFragment.Companion companion4 = MainFragment.Companion;
                ((MainFragment) target).Screen((Function2) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Case 11 draws the reactions dialog body inside its SmallDialogScope, and case 12
            // hosts a bottom tab's fragment with the given FragmentManager.
            case 11:
                integer.intValue();
                UsersReactionsDialog.Companion companion5 = UsersReactionsDialog.Companion;
                ((UsersReactionsDialog) target).Body((SmallDialogScope) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 12:
                integer.intValue();
                BottomTabsPagerKt.FragmentContainer((BottomNavigationTab) target, (FragmentManager) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 13:
                integer.intValue();
                SettingsPrivateResponsesFragment.Companion companion6 = SettingsPrivateResponsesFragment.Companion;
                ((SettingsPrivateResponsesFragment) target).Screen((Function2) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Cases 14 and 21 pass PaddingValues, so target must be the matching fragment and
            // argument its padding.
            case 14:
                integer.intValue();
                ((ExternalNetworkSearchFragment) target).Body((PaddingValues) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Cases 15, 16 and 20 drive drilldown selection screens: cases 15 and 16 take a
            // Function1 callback, while case 20 takes a Function0.
            case 15:
                integer.intValue();
                NetworkSearchScreenKt.NetworkSearchScreen((DrilldownSelectionModel) target, (Function1) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 16:
                integer.intValue();
                NetworkSearchScreenKt.RegularItemRow((DrilldownRendererData.RegularItem) target, (Function1) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Case 17 draws one custom field row of the private responses settings, with a
            // Function1 callback.
            case 17:
                integer.intValue();
                PrivateResponsesScreenKt.CustomFieldItem((CustomField) target, (Function1) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 18:
                integer.intValue();
                EvdaLiaFragment.Companion companion7 = EvdaLiaFragment.Companion;
                ((EvdaLiaFragment) target).Screen((Function2) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 19:
                integer.intValue();
                ((LocationDrilldownFragment) target).Screen((Function2) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 20:
                integer.intValue();
                LocationDrilldownScreenKt.LocationDrilldownScreen((DrilldownSelectionModel) target, (Function0) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 21:
                integer.intValue();
                ((GlobalCreationFragment) target).Content((PaddingValues) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Reached for 22 and for any other value without a case, including negative ones.
            default:
                integer.intValue();
                ((GlobalCreationFragment) target).Screen((Function2) argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
