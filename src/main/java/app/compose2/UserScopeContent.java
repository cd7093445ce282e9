/*
 * A composable lambda that gives its content a user scope built from the stored user and network.
 * It follows the same skip and trace steps as the space-scope lambda, minus the space.
 */
package app.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.models.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class UserScopeContent implements Function2 {
    public final Network network;
    public final Function3 content;
    public final User user;

    public UserScopeContent(Function3 content, User user, Network network) {
        this.content = content;
        this.user = user;
        this.network = network;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // The whole group is reused only when the mask's low bits are 2 and the composer is
        // skipping. For example, mask 2 skips, but mask 1 runs the body.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(912457735, intValue, -1, "com.syrino.android.app.scope.MNUserScope.<anonymous> (MNUserScope.kt:30)");
            }
            // Each non-skipped run creates a fresh MNUserScopeImpl and passes a changed mask of 0
            // alongside the composer.
            this.content.invoke(new userscope.MNUserScopeImpl(this.user, this.network), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
