/*
 * One class implementing many callback interfaces from the imported libraries. A single
 * switching_field fixed at construction steers the methods that switch on it, and it applies to
 * every interface at once: selector 0, for example, makes apply return its input and makes test
 * check for null. The remaining methods act the same for every instance.
 */
package app.io.functions;

import app.securetext.UnsynchronizedByteArrayInputStreamSupplier;

import app.deeplink.DispatchingAdapter;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoTimeoutException;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.crashlytics.internal.Logger;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.hints.Retryable;
import io.sentry.hints.SubmissionResult;
import io.sentry.util.HintUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import org.apache.commons.io.function.Erase;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOPredicate;
import org.apache.commons.io.function.IOTriConsumer;
import org.apache.commons.io.function.IOUnaryOperator;
import org.apache.commons.io.function.Uncheck;
import org.apache.commons.io.input.UnsynchronizedByteArrayInputStream;
import org.apache.commons.io.output.AbstractByteArrayOutputStream;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream;
import org.apache.commons.lang3.function.FailableDoubleFunction;
import org.apache.commons.lang3.function.FailableDoubleToIntFunction;
import org.apache.commons.lang3.function.FailableDoubleToLongFunction;
import org.apache.commons.lang3.function.FailableIntFunction;

public final class MultiCallback implements IOFunction, IOPredicate, IOTriConsumer, IOUnaryOperator, ListenerSet.Event, HintUtils.SentryConsumer, ListenerSet.IterationFinishedEvent, OnFailureListener, HintUtils.SentryHintFallback, ScopeCallback, InputStreamConstructor, DrmSessionManager.DrmSessionReference, 
FeatureManager.Callback, FailableDoubleFunction, FailableDoubleToIntFunction, FailableDoubleToLongFunction, FailableIntFunction {
    /**
     * Read by accept(Object), construct, onCompleted, test, invoke(Object) and apply(Object); no
     * other method looks at it.
     */
    public final int switching_field;

    public MultiCallback(int i) {
        this.switching_field = i;
    }

    private void discard(Object obj) {
    }

    @Override
    public final void accept(Object obj, Object obj2, Object obj3) {
    }

    @Override
    public final void accept(Object obj) {
        // For Sentry hints, selectors 8 and 12 set a SubmissionResult to false, 9 to 11 call
        // setRetry(true), and 13 calls setRetry(false). The cast depends on the selector, so a
        // hint of the wrong type throws ClassCastException, while any other selector leaves the
        // hint untouched.
        int i = this.switching_field;
        switch (i) {
            case 8:
                ((SubmissionResult) obj).setResult(false);
                return;
            case 9:
                ((Retryable) obj).setRetry(true);
                return;
            case 10:
                ((Retryable) obj).setRetry(true);
                return;
            case 11:
                ((Retryable) obj).setRetry(true);
                return;
            case 12:
                ((SubmissionResult) obj).setResult(false);
                return;
            case 13:
                ((Retryable) obj).setRetry(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void accept(Object obj, Class cls) {
    }

    /**
     * apply(double), applyAsInt and apply(int) ignore both the argument and the selector and
     * return null or 0.
     */
    @Override
    public final Object apply(double d) {
        return null;
    }

    @Override
    public final int applyAsInt(double d) {
        return 0;
    }

    @Override
    public final int applyAsLong(double d) {
        return 0;
    }

    @Override
    public final Object apply(int i) {
        return null;
    }

    @Override
    public final InputStream construct(byte[] bArr, int i, int i2) {
        // Selector 19 returns a standard ByteArrayInputStream. Example: ten bytes with offset 2
        // and length 5 give a stream of bytes 2 to 6. Any other value gets its stream from
        // UnsynchronizedByteArrayInputStreamSupplier built with the same three arguments, and
        // Uncheck.get turns an IOException into an unchecked one.
        switch (this.switching_field) {
            case 19:
                return new ByteArrayInputStream(bArr, i, i2);
            default:
                return Uncheck.get(new UnsynchronizedByteArrayInputStreamSupplier(bArr, i, i2));
        }
    }

    // Calls one of InstrumentManager.start's private feature callbacks, which only reflection reaches.
    private static void startCallback(String name, boolean z) {
        try {
            Method method = InstrumentManager.class.getDeclaredMethod(name, boolean.class);
            method.setAccessible(true);
            // The receiver is null, so only a static method taking a boolean is reached; z is
            // boxed for invoke and unboxed for the parameter.
            method.invoke(null, z);
        } catch (InvocationTargetException e) {
            // Whatever the callback threw is rethrown unchanged through Erase.rethrow; reflection
            // failures such as a missing method become IllegalStateException.
            throw Erase.rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
    }

    @Override
    public final void onCompleted(boolean z) {
        // Selector 23 runs the crash-report callback, 24 the error-report one, and any other value
        // the ANR one. Each receives the completion flag unchanged.
        switch (this.switching_field) {
            case 23:
                startCallback("start$lambda-0", z);
                return;
            case 24:
                startCallback("start$lambda-1", z);
                return;
            default:
                startCallback("start$lambda-2", z);
                return;
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        // Each failure is logged at error level through the Crashlytics logger with the exception
        // attached; nothing is rethrown or retried.
        Logger.getLogger().e("Error fetching settings.", exc);
    }

    @Override
    public final void run(IScope iScope) {
        // The same scope serves as the receiver and, with selector 3, as the argument of the
        // DispatchingAdapter given to withPropagationContext.
        iScope.withPropagationContext(new DispatchingAdapter(iScope, 3));
    }

    @Override
    public final boolean test(Object obj) {
        // As a predicate, selector 1 rejects every input and 2 accepts every input. Every other
        // selector accepts only null: for example, selector 3 returns true for null and false for
        // "x".
        switch (this.switching_field) {
            case 1:
                return false;
            case 2:
                return true;
            default:
                return Objects.isNull(obj);
        }
    }

    @Override
    public final void invoke(Object obj) {
        int i = this.switching_field;
        // The cast comes before the switch, so the listener must be a Player.Listener for every
        // selector. Selector 6 reports an ExoPlaybackException from createForUnexpected around a
        // new ExoTimeoutException, and any other value calls onRenderedFirstFrame.
        Player.Listener listener = (Player.Listener) obj;
        switch (i) {
            case 6:
                listener.onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(1), 1003));
                return;
            default:
                listener.onRenderedFirstFrame();
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // As a function, selectors 0 and 5 return the input itself, and any other value ignores it
        // and returns NullOutputStream.INSTANCE.
        switch (this.switching_field) {
            case 0:
            case 5:
                return obj;
            default:
                return NullOutputStream.INSTANCE;
        }
    }
}
