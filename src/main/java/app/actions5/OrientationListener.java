/*
 * Sensor orientation listener that logs each reported angle through Timber and forwards it, boxed
 * as an Integer, to an optional consumer.
 */
package app.actions5;

import android.content.Context;
import android.view.OrientationEventListener;

import com.syrino.android.app.callbacks.MNConsumer;

import app.util.StringConcat;

import timber.log.Timber;

public final class OrientationListener extends OrientationEventListener {
    public final MNConsumer onOrientationChanged;

    /**
     * Per OrientationEventListener, callbacks arrive only after enable() is called, and they stop
     * after disable().
     */
    public OrientationListener(Context context, MNConsumer consumer) {
        super(context);
        this.onOrientationChanged = consumer;
    }

    @Override
    public final void onOrientationChanged(int i) {
        Timber.d(StringConcat.concat(i, "Orientation Changed: "));
        MNConsumer consumer = this.onOrientationChanged;
        if (consumer != null) {
            // The angle is passed on unchanged, including
            // OrientationEventListener.ORIENTATION_UNKNOWN (-1) when the device lies near flat.
            consumer.accept(i);
        }
    }
}
