/*
 * Shows a container transform through an overlay drawable. On start it adds the drawable to the
 * overlay of overlayView and hides both views. On end it detaches itself and, unless hold-at-end
 * is enabled, restores both views and removes the drawable.
 */
package transitions;

import android.transition.Transition;
import android.view.View;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.c_2;

public final class ContainerTransformListener extends ClickLambda {
    public final MaterialContainerTransform transform;
    public final View overlayView;
    public final c_2 drawable;
    public final View firstView;
    public final View secondView;

    public ContainerTransformListener(MaterialContainerTransform materialContainerTransform, View overlayView, c_2 drawable, View firstView, View secondView) {
        this.transform = materialContainerTransform;
        this.overlayView = overlayView;
        this.drawable = drawable;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Removing the listener before the early return means a later run of the same transform
        // never calls it again, even while hold-at-end is set.
        this.transform.removeListener(this);
        // While hold-at-end is set, both views keep alpha 0 and the drawable stays in the overlay.
        if (this.transform.isHoldAtEndEnabled()) {
            return;
        }
        this.firstView.setAlpha(1.0f);
        this.secondView.setAlpha(1.0f);
        ViewUtils.getOverlay(this.overlayView).remove(this.drawable);
    }

    @Override
    public void onTransitionStart(Transition transition) {
        // The drawable is added before the views are hidden, and it is removed only after they are
        // made visible again.
        ViewUtils.getOverlay(this.overlayView).add(this.drawable);
        this.firstView.setAlpha(0.0f);
        this.secondView.setAlpha(0.0f);
    }
}
