/*
 * A composable lambda that hands its content a space scope built from the stored space, user and
 * network. On each run it either skips, following Compose's changed-mask protocol, or builds the
 * scope and invokes the content with the same composer. Trace events wrap the content call only
 * while tracing is in progress.
 */
package app.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.models.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SpaceScopeContent implements Function2 {
    public final SolmeBex space;
    public final User user;
    public final Function3 content;
    public final Network network;

    public SpaceScopeContent(Function3 content, User user, Network network, SolmeBex space) {
        this.content = content;
        this.user = user;
        this.network = network;
        this.space = space;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // It skips only when the mask's low two bits are exactly 2 and the composer reports
        // skipping. For example, a mask of 6 gives 6&3=2 and may skip, while 3 gives 3 and always
        // runs the body.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The start and end trace calls sit on both sides of the content call, so each
                // event brackets exactly that work.
                ComposerKt.traceEventStart(-1534277104, intValue, -1, "com.syrino.android.app.scope.MNSpaceScope.<anonymous> (MNSpaceScope.kt:35)");
            }
            // A new MNSpaceScope is made on each call; content receives it with a changed mask
            // of 0.
            this.content.invoke(new com.syrino.android.app.scope.MNSpaceScope(this.space, this.user, this.network), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Unit is returned because a Kotlin Function2 must give back an object even when it only
        // has side effects.
        return Unit.INSTANCE;
    }
}
