// Stand-in for a class that the original build's shrinker made (a function object) and that no real
// library holds. Kind 13: stops an install-state flow by closing its producer scope.
package kotlin.reflect.jvm.internal.impl.descriptors.impl;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.SendChannel;

public final class n_2 implements Function1<InstallStateUpdatedListener, Unit> {
    private final SendChannel<?> scope;
    private final int kind;

    public n_2(SendChannel<?> scope, int kind) {
        this.scope = scope;
        this.kind = kind;
    }

    @Override
    public Unit invoke(InstallStateUpdatedListener listener) {
        scope.close(null);
        return Unit.INSTANCE;
    }
}
