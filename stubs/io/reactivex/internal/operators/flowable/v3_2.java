// Stand-in for a class that the original build's shrinker made (runnables merged into one class) and
// that no real library holds. Kind 6: tells a Custom Tabs callback that its message channel is ready.
package io.reactivex.internal.operators.flowable;

import android.os.Bundle;
import app.customtabs.CustomTabsForwarder;

public final class v3_2 implements Runnable {
    private final Object target;
    private final Object value;
    private final int kind;

    public v3_2(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((CustomTabsForwarder) target).callback.onMessageChannelReady((Bundle) value);
    }
}
