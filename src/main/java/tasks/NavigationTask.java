package tasks;

import android.os.Bundle;

import app.customtabs.CustomTabsForwarder;

/**
 * Runnable the shrinker shared between call sites; kind picks the work. Kind 5 replays a Custom Tabs
 * navigation event on the forwarder's thread.
 */
public final class NavigationTask implements Runnable {
    public final Object target;
    public final int value;
    public final Bundle extras;
    public final int kind;

    public NavigationTask(Object target, int value, Bundle extras, int kind) {
        this.target = target;
        this.value = value;
        this.extras = extras;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((CustomTabsForwarder) target).callback.onNavigationEvent(value, extras);
                return;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
