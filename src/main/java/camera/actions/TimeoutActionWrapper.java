/*
 * Wraps a BaseAction so it gets aborted after a time limit. onStart records the start time, and
 * each completed capture compares the clock against startTime plus timeoutMillis.
 */
package camera.actions;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.engine.action.ActionHolder;
import com.otaliastudios.cameraview.engine.action.ActionWrapper;
import com.otaliastudios.cameraview.engine.action.BaseAction;

public final class TimeoutActionWrapper extends ActionWrapper {
    public long startTime;
    public long timeoutMillis;
    public BaseAction action;

    @Override
    public final BaseAction getAction() {
        return this.action;
    }

    @Override
    public final void onCaptureCompleted(@NonNull ActionHolder holder, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
        super.onCaptureCompleted(holder, request, result);
        // The deadline is checked only when a capture completes. The abort therefore lands on the
        // first completed capture after the deadline, and an action already completed is left
        // alone.
        if (!isCompleted() && System.currentTimeMillis() > startTime + timeoutMillis) {
            this.action.abort(holder);
        }
    }

    @Override
    public final void onStart(@NonNull ActionHolder holder) {
        startTime = System.currentTimeMillis();
        super.onStart(holder);
    }
}
