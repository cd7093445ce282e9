/*
 * Forwards each of the three animation events to its own optional consumer, passing the animation
 * itself. A null consumer makes that event a no-op. The three fields are final, so the mapping
 * from event to consumer is fixed when the listener is constructed.
 */
package app.actions5;

import android.view.animation.Animation;

import com.syrino.android.app.callbacks.MNConsumer;

public final class AnimationConsumerListener implements Animation.AnimationListener {
    public final MNConsumer onStart;
    public final MNConsumer onEnd;
    public final MNConsumer onRepeat;

    public AnimationConsumerListener(MNConsumer onStart, MNConsumer onEnd, MNConsumer onRepeat) {
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onRepeat = onRepeat;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        MNConsumer onStart = this.onStart;
        if (onStart != null) {
            // The consumer gets the Animation object, so it can inspect or restart the same
            // animation.
            onStart.accept(animation);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        MNConsumer onEnd = this.onEnd;
        if (onEnd != null) {
            onEnd.accept(animation);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        MNConsumer onRepeat = this.onRepeat;
        if (onRepeat != null) {
            onRepeat.accept(animation);
        }
    }
}
