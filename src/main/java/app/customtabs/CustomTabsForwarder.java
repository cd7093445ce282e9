/*
 * Relays Custom Tabs callback events, which arrive through the AIDL stub, to one androidx
 * CustomTabsCallback. Each void event is posted to a main-thread Handler. The post is either a
 * lambda that calls the matching callback method or a task object that receives this forwarder and
 * the event's arguments. The one method that returns a value calls straight through instead. A
 * null callback makes every method a no-op.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.customtabs.ICustomTabsCallback;

import androidx.browser.customtabs.CustomTabsCallback;

import tasks.NavigationTask;

public final class CustomTabsForwarder extends ICustomTabsCallback.Stub {

    public final CustomTabsCallback callback;
    /**
     * Bound to the main Looper, so posted events run on the UI thread rather than the binder
     * thread that calls the stub, in the order they were posted.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CustomTabsForwarder(CustomTabsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void extraCallback(String callbackName, Bundle args) {
        // With no callback there is nothing to notify, so the event is dropped before any task is
        // allocated.
        if (this.callback == null) return;

        this.handler.post(new CallbackTask(this, callbackName, args, 0));
    }

    @Override
    public final void onPostMessage(String message, Bundle extras) {
        if (this.callback == null) return;

        this.handler.post(new CallbackTask(this, message, extras, 1));
    }

    @Override
    public final void onNavigationEvent(int navigationEvent, Bundle extras) {
        if (this.callback == null) return;

        this.handler.post(new NavigationTask(this, navigationEvent, extras, 5));
    }

    @Override
    public final void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras) {
        if (this.callback == null) return;

        this.handler.post(new RelationshipTask(this, relation, requestedOrigin, result, extras));
    }

    @Override
    public final void onMessageChannelReady(Bundle extras) {
        if (this.callback == null) return;

        this.handler.post(() -> this.callback.onMessageChannelReady(extras));
    }

    // Callbacks the served androidx.browser adds to ICustomTabsCallback, forwarded as its own client does.
    @Override
    public final Bundle extraCallbackWithResult(String callbackName, Bundle args) {
        if (this.callback == null) return null;
        // Not posted: the caller waits for the returned Bundle, so the callback runs on the
        // calling binder thread, and a null callback yields null.
        return this.callback.extraCallbackWithResult(callbackName, args);
    }

    @Override
    public final void onActivityResized(int height, int width, Bundle extras) {
        if (this.callback == null) return;
        this.handler.post(() -> this.callback.onActivityResized(height, width, extras));
    }

    @Override
    public final void onWarmupCompleted(Bundle extras) {
        if (this.callback == null) return;
        this.handler.post(() -> this.callback.onWarmupCompleted(extras));
    }

    @Override
    public final void onActivityLayout(int left, int top, int right, int bottom, int state, Bundle extras) {
        if (this.callback == null) return;
        this.handler.post(() -> this.callback.onActivityLayout(left, top, right, bottom, state, extras));
    }

    @Override
    public final void onMinimized(Bundle extras) {
        if (this.callback == null) return;
        this.handler.post(() -> this.callback.onMinimized(extras));
    }

    @Override
    public final void onUnminimized(Bundle extras) {
        if (this.callback == null) return;
        this.handler.post(() -> this.callback.onUnminimized(extras));
    }
}
