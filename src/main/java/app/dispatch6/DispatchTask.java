/*
 * Runs one deferred action chosen by an integer kind, reading four untyped slots whose meaning
 * depends on that kind. The actions capture view roots into a bitmap under a latch, fire a
 * completable timeout, close a menu before opening a submenu, and write camera bytes to a file.
 * Others forward an encoder event, or remove a media browser subscription or load a media item,
 * each for both the media and the media3 legacy services. Private members of library classes are
 * read, set and called through PrivateMembers. Any kind other than 0 through 7 falls through to
 * the media3 item load.
 */
package app.dispatch6;

import app.reflect.PrivateMembers;

import observers.FallbackObserver;

import commands.CommandConsumer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.c_2;
import androidx.appcompat.view.menu.d_2;
import androidx.core.util.Pair;
import androidx.media.e_2;
import androidx.media3.session.legacy.C_2;
import androidx.media3.session.legacy.U;

import reactions.ReactionToggleLambda;

import drafts.DraftStartRunnable;

import com.jraska.falcon.Falcon;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.video.encoding.MediaEncoder;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableTimeout;
import io.reactivex.internal.util.ExceptionHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run; every slot is cast to a type that depends on it, so a task built
     * with slots for another kind fails with ClassCastException when it runs.
     */
    public final int kind;
    /**
     * Meaning depends on kind; for kind 0, owner is the CountDownLatch, source the list of roots,
     * target the Bitmap, and callback the AtomicReference that receives a failure.
     */
    public final Object owner, source, target, callback;

    /**
     * Fills the same fields as the other constructor, but takes owner last.
     */
    public DispatchTask(int kind, Object source, Object target, Object callback, Object owner) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.callback = callback;
        this.owner = owner;
    }

    // The flag only selects this argument order; its value is not used.
    public DispatchTask(int kind, Object owner, Object source, Object target, Object callback, boolean ownerFirst) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The latch is counted down in finally, so a waiting thread wakes even when
                // drawing fails; the failure is handed over through the AtomicReference instead of
                // being thrown.
                var latch = (CountDownLatch) owner;
                try {
                    // Static call with a null receiver, passing source as the roots list and
                    // target as the Bitmap.
                    PrivateMembers.call(null, Falcon.class, "drawRootsToBitmap", new Class<?>[] {List.class, Bitmap.class}, source, target);
                } catch (Exception e) {
                    ((AtomicReference) callback).set(e);
                } finally {
                    latch.countDown();
                }
                break;
            }
            case 1: {
                var cso = (CompletableObserver) callback;
                // compareAndSet from false to true lets only one run with this flag get past, so
                // the timeout path fires at most once for that flag.
                if (((AtomicBoolean) source).compareAndSet(false, true)) {
                    ((CompositeDisposable) target).clear();
                    var t = (CompletableTimeout) owner;
                    CompletableSource next = (CompletableSource) PrivateMembers.get(t, CompletableTimeout.class, "other");
                    // With no fallback source the observer gets a TimeoutException built from the
                    // stored timeout and unit; otherwise the fallback is subscribed with a
                    // FallbackObserver that wraps this task.
                    if (next == null) {
                        cso.onError(new TimeoutException(ExceptionHelper.timeoutMessage(((long) PrivateMembers.get(t, CompletableTimeout.class, "timeout")), (TimeUnit) PrivateMembers.get(t, CompletableTimeout.class, "unit"))));
                    } else {
                        next.subscribe(new FallbackObserver(this));
                    }
                }
                break;
            }
            case 2: {
                var menu = (c_2) source;
                // A null menu skips the close step and goes straight to the submenu check.
                if (menu != null) {
                    var cps = (CommandConsumer) owner;
                    ((d_2) cps.host).A = true;
                    // The host's A is true only while close(false) runs and is set back to false
                    // right after.
                    menu.b.close(false);
                    ((d_2) cps.host).A = false;
                }
                var item = (MenuItem) target;
                // The item action runs only for an enabled item that has a submenu; any other item
                // leaves the menu alone.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuBuilder) callback).performItemAction(item, 4);
                }
                break;
            }
            case 3: {
                // The connection is looked up by the binder of the callback messenger; if none is
                // registered, only a warning is logged and nothing else happens.
                var t = ((ReactionToggleLambda) source).messenger.getBinder();
                var cps = (CommandConsumer) owner;
                Object connection = ((Map) PrivateMembers.get(cps.host, androidx.media.MediaBrowserServiceCompat.class, "mConnections")).get(t);
                var id = (String) target;
                if (connection == null) {
                    Log.w("MBServiceCompat", "removeSubscription for callback that isn't registered id=" + (id));
                } else {
                    androidx.media.MediaBrowserServiceCompat msc = (androidx.media.MediaBrowserServiceCompat) cps.host;
                    msc.getClass();
                    HashMap<String, List<Pair<IBinder, Bundle>>> subscriptions = (HashMap<String, List<Pair<IBinder, Bundle>>>) PrivateMembers.get(connection, connection.getClass(), "subscriptions");
                    IBinder token = (IBinder) callback;
                    boolean removed = false;
                    try {
                        // A null token drops every callback for the id; otherwise only pairs whose
                        // binder is the very same object as the token are removed, compared by
                        // reference.
                        if (token == null) {
                            removed = subscriptions.remove((id)) != null;
                        } else {
                            List<Pair<IBinder, Bundle>> callbacks = subscriptions.get((id));
                            if (callbacks != null) {
                                Iterator<Pair<IBinder, Bundle>> iter = callbacks.iterator();
                                while (iter.hasNext()) {
                                    if (token == iter.next().first) {
                                        removed = true;
                                        iter.remove();
                                    }
                                }
                                // An id whose list ends up empty is removed from the map as well;
                                // for example, if both of its two pairs match the token, the whole
                                // entry goes.
                                if (callbacks.size() == 0) {
                                    subscriptions.remove((id));
                                }
                            }
                        }
                    } finally {
                        // onUnsubscribe runs even if removal throws or nothing matched. mCurConnection holds
                        // the connection only during that call.
                        PrivateMembers.set(msc, androidx.media.MediaBrowserServiceCompat.class, "mCurConnection", connection);
                        msc.onUnsubscribe((id));
                        PrivateMembers.set(msc, androidx.media.MediaBrowserServiceCompat.class, "mCurConnection", null);
                    }
                    // removed stays false when the id had no entry or no pair matched the token;
                    // onUnsubscribe has already run by then.
                    if (!removed) {
                        Log.w("MBServiceCompat", "removeSubscription called for " + (id) + " which is not subscribed");
                    }
                }
                break;
            }
            case 4: {
                var t = ((ReactionToggleLambda) source).messenger.getBinder();
                var cps = (CommandConsumer) owner;
                Object connection = ((Map) PrivateMembers.get(cps.host, androidx.media.MediaBrowserServiceCompat.class, "mConnections")).get(t);
                var id = (String) target;
                if (connection == null) {
                    Log.w("MBServiceCompat", "getMediaItem for callback that isn't registered id=" + (id));
                } else {
                    androidx.media.MediaBrowserServiceCompat msc = (androidx.media.MediaBrowserServiceCompat) cps.host;
                    msc.getClass();
                    // The result wraps the id and the receiver that the reply goes to.
                    var result = new e_2((id), (ResultReceiver) callback);
                    // mCurConnection holds the connection only while onLoadItem runs.
                    PrivateMembers.set(msc, androidx.media.MediaBrowserServiceCompat.class, "mCurConnection", connection);
                    msc.onLoadItem((id), result);
                    PrivateMembers.set(msc, androidx.media.MediaBrowserServiceCompat.class, "mCurConnection", null);
                    // When a() on the result is false, run throws IllegalStateException, after the
                    // connection slot has already been cleared.
                    if (!result.a()) {
                        throw new IllegalStateException("onLoadItem must call detach() or sendResult() before " + "returning for id=" + id);
                    }
                }
                break;
            }
            case 5: {
                byte[] data = (byte[]) source;
                // The bytes are written to the target file, and the returned File goes to a
                // runnable posted on the callback Handler, so the follow-up runs on that handler's
                // thread rather than on the one running this task.
                File file = CameraUtils.writeToFile(data, (File) target);
                var cameraEvent = new DraftStartRunnable(this, file, false, 19);
                Handler requestHandler = (Handler) callback;
                requestHandler.post(cameraEvent);
                break;
            }
            case 6: {
                var pendingEvents = (AtomicInteger) source;
                ((CameraLogger) PrivateMembers.get(null, MediaEncoder.class, "LOG")).v(PrivateMembers.get(owner, MediaEncoder.class, "mName"), "Notify was called. Executing. pendingEvents:", pendingEvents.intValue());
                // onEvent gets target as the event name and callback as its data; if it throws,
                // the pending count is not decremented.
                PrivateMembers.call(owner, MediaEncoder.class, "onEvent", new Class<?>[] {String.class, Object.class}, target, callback);
                pendingEvents.decrementAndGet();
                break;
            }
            case 7: {
                // Same removal as kind 3, but against the media3 legacy service, with the binder
                // taken from a on U.
                var t = ((U) source).a.getBinder();
                var cps = (CommandConsumer) owner;
                Object connection = ((Map) PrivateMembers.get(cps.host, androidx.media3.session.legacy.MediaBrowserServiceCompat.class, "mConnections")).get(t);
                var id = (String) target;
                if (connection == null) {
                    Log.w("MBServiceCompat", "removeSubscription for callback that isn't registered id=" + (id));
                } else {
                    androidx.media3.session.legacy.MediaBrowserServiceCompat msc = (androidx.media3.session.legacy.MediaBrowserServiceCompat) cps.host;
                    msc.getClass();
                    HashMap<String, List<Pair<IBinder, Bundle>>> subscriptions = (HashMap<String, List<Pair<IBinder, Bundle>>>) PrivateMembers.get(connection, connection.getClass(), "subscriptions");
                    IBinder token = (IBinder) callback;
                    boolean removed = false;
                    try {
                        if (token == null) {
                            removed = subscriptions.remove((id)) != null;
                        } else {
                            List<Pair<IBinder, Bundle>> callbacks = subscriptions.get((id));
                            if (callbacks != null) {
                                Iterator<Pair<IBinder, Bundle>> iter = callbacks.iterator();
                                while (iter.hasNext()) {
                                    if (token == iter.next().first) {
                                        removed = true;
                                        iter.remove();
                                    }
                                }
                                if (callbacks.size() == 0) {
                                    subscriptions.remove((id));
                                }
                            }
                        }
                    } finally {
                        // As in kind 3, onUnsubscribe runs with mCurConnection set even if removal
                        // throws, and the slot is cleared afterwards.
                        PrivateMembers.set(msc, androidx.media3.session.legacy.MediaBrowserServiceCompat.class, "mCurConnection", connection);
                        msc.onUnsubscribe((id));
                        PrivateMembers.set(msc, androidx.media3.session.legacy.MediaBrowserServiceCompat.class, "mCurConnection", null);
                    }
                    if (!removed) {
                        Log.w("MBServiceCompat", "removeSubscription called for " + (id) + " which is not subscribed");
                    }
                }
                break;
            }
            default: {
                // Every kind not matched above, including any value outside 0 to 7, lands here and
                // loads a media item from the media3 legacy service, as kind 4 does for the other
                // service.
                var t = ((U) source).a.getBinder();
                var cps = (CommandConsumer) owner;
                Object connection = ((Map) PrivateMembers.get(cps.host, androidx.media3.session.legacy.MediaBrowserServiceCompat.class, "mConnections")).get(t);
                var id = (String) target;
                if (connection == null) {
                    Log.w("MBServiceCompat", "getMediaItem for callback that isn't registered id=" + (id));
                } else {
                    androidx.media3.session.legacy.MediaBrowserServiceCompat msc = (androidx.media3.session.legacy.MediaBrowserServiceCompat) cps.host;
                    msc.getClass();
                    // The result wraps the id and the receiver, and is checked through a() after
                    // onLoadItem returns.
                    var result = new C_2((id), (ResultReceiver) callback);
                    PrivateMembers.set(msc, androidx.media3.session.legacy.MediaBrowserServiceCompat.class, "mCurConnection", connection);
                    msc.onLoadItem((id), result);
                    PrivateMembers.set(msc, androidx.media3.session.legacy.MediaBrowserServiceCompat.class, "mCurConnection", null);
                    // A false a() after onLoadItem makes run throw IllegalStateException; the
                    // connection slot has already been reset to null by then.
                    if (!result.a()) {
                        throw new IllegalStateException("onLoadItem must call detach() or sendResult() before " + "returning for id=" + id);
                    }
                }
                break;
            }
        }
    }
}
