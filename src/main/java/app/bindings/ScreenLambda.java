/*
 * Packs one of twelve composable calls, plus the three arguments and change flags it needs, into a
 * two-argument Kotlin function that Compose can invoke again with a Composer and an Integer to
 * redraw that piece of UI. The selector, fixed at construction, picks the call. first, second and
 * third are stored as plain Objects and cast to that call's parameter types only when invoked.
 * Each branch passes the Composer through, ignores the Integer, derives the changed flags from the
 * captured value, and returns Unit.
 */
package app.bindings;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.bottom.components.BottomTabsRowKt;
import com.syrino.android.app.scope.MNSpaceScope;
import com.syrino.android.data.models.User;
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData;
import com.syrino.android.features.automations.dialogs.AutomationOnScreenDialog;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScopeImpl;
import com.syrino.android.features.cheers.screens.EvdaLiaScreenKt;
import com.syrino.android.features.content.posts.global.components.FeatureSelectionModel;
import com.syrino.android.features.content.posts.global.components.FeatureSelectionScreenKt;
import com.syrino.android.features.content.shared.PromoCardComponentKt;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownScreenKt;
import com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreenKt;
import com.syrino.android.features.mfa.screens.MFASetupIntroductionScreenKt;
import com.syrino.android.features.profile.models.GeneratedAboutMeState;
import com.syrino.android.features.profile.models.UserState;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel;
import com.syrino.android.ui.dialogs.compose.SmallDialogScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ScreenLambda implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Flags captured when the lambda was made; each invocation sets bit 0 and passes them through
     * updateChangedFlags, so a captured 6 is handed on as updateChangedFlags(7).
     */
    public final int changedFlags;
    /**
     * 0 to 10 select a specific screen or component; 11 and any other value fall to the
     * FeatureSelectionScreen branch.
     */
    public final int selector;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Shared by the last two branches; the earlier branches declare their own local instead.
        int iUpdateChangedFlags;
        switch (this.selector) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // PromoCardFrame gets the space scope, a mutable state and a coroutine scope; a
                // mismatched type in any slot only surfaces here, as a ClassCastException on
                // invocation, not at construction.
                PromoCardComponentKt.PromoCardFrame((MNSpaceScope) this.first, (MutableState) this.second, (CoroutineScope) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ((AutomationOnScreenDialog) this.first).InnerContent((SmallDialogScope) this.second, (AutomationDialogTriggeredData) this.third, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // first is itself a composable lambda taking a Composer and an Integer, forwarded
                // as the screen's first argument.
                CustomFieldsDrilldownScreenKt.CustomFieldsDrilldownScreen((Function2<? super Composer, ? super Integer, Unit>) this.first, (DrilldownSelectionModel) this.second, (Function0<Unit>) this.third, composer3, iUpdateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // All three slots hold Function0 values passed to the MFA setup introduction
                // screen.
                MFASetupIntroductionScreenKt.MFASetupIntroductionScreen((Function0) this.first, (Function0) this.second, (Function0) this.third, composer4, iUpdateChangedFlags4);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // first is a String and second an MNString, with a Function0 as the third
                // argument.
                GiftTransactionDetailsScreenKt.UserAvatar((String) this.first, (MNString) this.second, (Function0<Unit>) this.third, composer5, iUpdateChangedFlags5);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The third argument is the attribution's composable content lambda.
                ChatMessageComponentKt.ChatMessageAttribution((ChatMessageScopeImpl) this.first, (Function0) this.second, (Function2) this.third, composer6, iUpdateChangedFlags6);
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Cases 6 to 8 all target the profile edit screen; 6 and 7 both take the user and
                // one or two text field states.
                ProfileEditScreenKt.aboutMe((User) this.first, (TextFieldState) this.second, (GeneratedAboutMeState) this.third, composer7, iUpdateChangedFlags7);
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ProfileEditScreenKt.firstLastName((User) this.first, (TextFieldState) this.second, (TextFieldState) this.third, composer8, iUpdateChangedFlags8);
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags9 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // This one needs the Success variant of UserState, so another UserState in first
                // fails the cast.
                ProfileEditScreenKt.editableFields((UserState.Success) this.first, (ScrollState) this.second, (Modifier) this.third, composer9, iUpdateChangedFlags9);
                return Unit.INSTANCE;
            case 9:
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags10 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // second is a raw List and third a one-argument function, both forwarded unchanged
                // with the pager state.
                BottomTabsRowKt.BottomTabsRow((PagerState) this.first, (List) this.second, (Function1) this.third, composer10, iUpdateChangedFlags10);
                return Unit.INSTANCE;
            case 10:
                Composer composer11 = (Composer) obj;
                ((Integer) obj2).intValue();
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                EvdaLiaScreenKt.EvdaLiaScreen((GalteTroModel) this.first, (LazyListState) this.second, (Function1) this.third, composer11, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer12 = (Composer) obj;
                ((Integer) obj2).intValue();
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Reached for selector 11 and for any value without its own case, including
                // negatives.
                FeatureSelectionScreenKt.FeatureSelectionScreen((FeatureSelectionModel) this.first, (AnimatedVisibilityScope) this.second, (SharedTransitionScope) this.third, composer12, iUpdateChangedFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Argument order differs from field order: the flags come second and the selector last, so
     * callers must match this positional layout.
     */
    public ScreenLambda(Object first, int changedFlags, Object second, Object third, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changedFlags = changedFlags;
    }
}
