/*
 * Runs a group of actions side by side as one action. Each lifecycle and capture callback is first
 * handled by the base class, then passed to every child not yet completed. actions keeps the full
 * list for forwarding. remainingActions shrinks as ActionStateListener (id 2) drops children that
 * reach Integer.MAX_VALUE. The listener marks this action finished when that list is empty.
 */
package com.otaliastudios.cameraview.engine.action;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.engine.action.ActionHolder;
import com.otaliastudios.cameraview.engine.action.BaseAction;

import java.util.ArrayList;
import java.util.List;

public final class ParallelAction extends BaseAction {
  public final ArrayList<BaseAction> actions;
  public final ArrayList<BaseAction> remainingActions;

  public ParallelAction(@NonNull List<BaseAction> actions) {
    // Both lists are new ArrayLists filled from the argument, so adding to or removing from the
    // caller's list later does not change either one.
    this.actions = new ArrayList<>(actions);
    this.remainingActions = new ArrayList<>(actions);

    for (BaseAction action: actions) {
      // Listeners go on in the constructor, before onStart, so a child's completion is recorded
      // whenever it happens.
      action.addCallback(new ActionStateListener(this, 2));
    }
  }

  @Override
  public final void onAbort(@NonNull ActionHolder holder) {
    super.onAbort(holder);
      for (BaseAction action : actions) {
          // Skipping completed children keeps a finished child from receiving abort or capture
          // callbacks after it has reached its final state.
          if (!action.isCompleted()) {
              action.onAbort(holder);
          }
      }
  }

  @Override
  public final void onCaptureCompleted(@NonNull ActionHolder holder,
                                    @NonNull CaptureRequest request,
                                    @NonNull TotalCaptureResult result) {
    super.onCaptureCompleted(holder, request, result);
      for (BaseAction action : actions) {
          // Completed children are filtered at each callback, so a child that finishes during this
          // frame stops getting results from the next frame on.
          if (!action.isCompleted()) {
              action.onCaptureCompleted(holder, request, result);
          }
      }
  }

  @Override
  public final void onCaptureProgressed(@NonNull ActionHolder holder,
                                     @NonNull CaptureRequest request,
                                     @NonNull CaptureResult result) {
    super.onCaptureProgressed(holder, request, result);
      for (BaseAction action : actions) {
          if (!action.isCompleted()) {
              action.onCaptureProgressed(holder, request, result);
          }
      }
  }

  @Override
  public final void onCaptureStarted(@NonNull ActionHolder holder, @NonNull CaptureRequest request) {
    super.onCaptureStarted(holder, request);
      for (BaseAction action : actions) {
          if (!action.isCompleted()) {
              action.onCaptureStarted(holder, request);
          }
      }
  }

  @Override
  public final void onStart(@NonNull ActionHolder holder) {
    super.onStart(holder);
      for (BaseAction action : actions) {
          if (!action.isCompleted()) {
              action.onStart(holder);
          }
      }
  }
}
