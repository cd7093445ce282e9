/*
 * Holds the arguments of one composable call and replays that call when invoked with a Composer
 * and a change mask, which is the shape Compose uses to restart a composable during recomposition.
 * Each constructor fixes kind and packs its arguments into the shared enabled, primary, qualifier,
 * secondary and changed fields. invoke then switches on kind and casts those fields back to the
 * target's parameter types. A given argument lands in a different field for each kind, so a
 * constructor and its matching case in invoke must always change together, or the casts throw
 * ClassCastException.
 */
package app.course.tableofcontents;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.cheers.screens.EvdaLiaScreenKt;
import com.syrino.android.features.course.compose.screens.TableOfContentsScreenKt;
import com.syrino.android.features.migration.screens.SentVerifyEmailScreenKt;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restarts one of several composables for recomposition, selected by kind.
public final class ScreenLambda implements Function2 {
    public final boolean enabled;
    /**
     * 0 is ClickableSection, 1 SentVerifyEmailScreen, 2 privateChatButton, any other value
     * EvdaLiaListItem.
     */
    public final int kind;
    /**
     * Generic slots shared by every kind, whose runtime type depends on kind: for example, primary
     * is a Function0 click action for kinds 0, 1 and 3 but an MNUserScope for kind 2.
     */
    public final Object primary;
    public final Object qualifier;
    public final Object secondary;
    /**
     * Change mask captured from the call being replayed; invoke uses this value and ignores the
     * mask it is handed.
     */
    public final int changed;

    /**
     * Kind 0 stores content as a ComposableLambda, and invoke later passes it on as a plain
     * Function2.
     */
    public ScreenLambda(boolean enabled, Function0 onClick, Modifier modifier, ComposableLambda content, int changed) {
        this.kind = 0;
        this.enabled = enabled;
        this.primary = onClick;
        this.qualifier = modifier;
        this.secondary = content;
        this.changed = changed;
    }

    public ScreenLambda(String email, Function0 firstAction, Function0 secondAction, boolean enabled, int changed) {
        this.kind = 1;
        this.qualifier = email;
        this.primary = firstAction;
        this.secondary = secondAction;
        this.enabled = enabled;
        this.changed = changed;
    }

    public ScreenLambda(MNUserScope scope, boolean enabled, Person person, Modifier modifier, int changed) {
        this.kind = 2;
        this.primary = scope;
        this.enabled = enabled;
        this.secondary = person;
        this.qualifier = modifier;
        this.changed = changed;
    }

    /**
     * Only kinds 0, 1 and 2 have their own case in invoke, so this kind is served by the default
     * branch.
     */
    public ScreenLambda(String title, String subtitle, boolean enabled, Function0 onClick, int changed) {
        this.kind = 3;
        this.qualifier = title;
        this.secondary = subtitle;
        this.enabled = enabled;
        this.primary = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // ORing in 1 sets the force bit, so the restarted call runs its body instead of
                // skipping; updateChangedFlags then adjusts the remaining bits for the new call.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TableOfContentsScreenKt.ClickableSection(this.enabled, (Function0) this.primary, (Modifier) this.qualifier, (Function2) this.secondary, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SentVerifyEmailScreenKt.SentVerifyEmailScreen((String) this.qualifier, (Function0) this.primary, (Function0) this.secondary, this.enabled, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Person person = (Person) this.secondary;
                ProfileScreenKt.privateChatButton((MNUserScope) this.primary, this.enabled, person, (Modifier) this.qualifier, composer3, updateChangedFlags3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                float itemSpacing = EvdaLiaScreenKt.getListItemHeight();
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // For kind 3, qualifier and secondary hold the title and subtitle strings, and
                // primary holds the click action.
                EvdaLiaScreenKt.EvdaLiaListItem((String) this.qualifier, (String) this.secondary, this.enabled, (Function0) this.primary, composer4, updateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
