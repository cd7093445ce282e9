/*
 * Runs a list of actions one after another as one action, and forwards each callback only to the
 * step at currentIndex. When a step reaches Integer.MAX_VALUE, its ActionStateListener (id 1)
 * calls advance(). advance() moves to the next step, hooks a listener onto it and starts it with
 * this action's holder. After the last step, it marks this action finished instead.
 */
package com.otaliastudios.cameraview.engine.action;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.engine.action.ActionHolder;
import com.otaliastudios.cameraview.engine.action.BaseAction;

import java.util.List;

public final class SequentialAction extends BaseAction {
    /**
     * -1 means no step is selected. The constructor's advance() moves it to 0 unless the list is
     * empty.
     */
    public int currentIndex = -1;
    public final List<BaseAction> actions;

    public SequentialAction(@NonNull List<BaseAction> actions) {
        this.actions = actions;
        advance();
    }

    public final void advance() {
        // The first call comes from the constructor. Step 0 is only hooked there, and this
        // action's own onStart starts it later.
        boolean start = currentIndex == -1;
        // With three steps, finishing index 2 matches size minus 1 and ends the sequence. With an
        // empty list, -1 matches on the constructor call, so the sequence is finished at once.
        if (currentIndex == actions.size() - 1) {
            setState(Integer.MAX_VALUE);
        } else {
            currentIndex++;
            actions.get(currentIndex).addCallback(new ActionStateListener(this, 1));
            if (!start) {
                // Later steps start immediately with the holder this action was started with,
                // since no separate onStart reaches them.
                actions.get(currentIndex).onStart(getHolder());
            }
        }
    }

    @Override
    public final void onAbort(@NonNull ActionHolder holder) {
        super.onAbort(holder);
        // currentIndex stays -1 only for an empty list, where there is no step to forward to.
        if (currentIndex >= 0) {
            actions.get(currentIndex).onAbort(holder);
        }
    }

    @Override
    public final void onCaptureCompleted(@NonNull ActionHolder holder,
                                      @NonNull CaptureRequest request,
                                      @NonNull TotalCaptureResult result) {
        super.onCaptureCompleted(holder, request, result);
        if (currentIndex >= 0) {
            actions.get(currentIndex).onCaptureCompleted(holder, request, result);
        }
    }

    @Override
    public final void onCaptureProgressed(@NonNull ActionHolder holder,
                                                  @NonNull CaptureRequest request,
                                                  @NonNull CaptureResult result) {
        super.onCaptureProgressed(holder, request, result);
        if (currentIndex >= 0) {
            actions.get(currentIndex).onCaptureProgressed(holder, request, result);
        }
    }

    @Override
    public final void onCaptureStarted(@NonNull ActionHolder holder,
                                    @NonNull CaptureRequest request) {
        super.onCaptureStarted(holder, request);
        if (currentIndex >= 0) {
            actions.get(currentIndex).onCaptureStarted(holder, request);
        }
    }

    @Override
    public final void onStart(@NonNull ActionHolder holder) {
        super.onStart(holder);
        if (currentIndex >= 0) {
            actions.get(currentIndex).onStart(holder);
        }
    }
}
