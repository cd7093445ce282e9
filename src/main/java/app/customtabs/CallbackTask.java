package app.customtabs;

import android.os.Bundle;

/**
 * Replays a Custom Tabs callback on the forwarder's thread: kind 0 an extra callback, kind 1 a
 * posted message.
 */
public final class CallbackTask implements Runnable {
    public final CustomTabsForwarder forwarder;
    public final String name;
    public final Bundle extras;
    public final int kind;

    public CallbackTask(CustomTabsForwarder forwarder, String name, Bundle extras, int kind) {
        this.forwarder = forwarder;
        this.name = name;
        this.extras = extras;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                forwarder.callback.extraCallback(name, extras);
                return;
            default:
                forwarder.callback.onPostMessage(name, extras);
        }
    }
}
