/*
 * Forwards finger-up touches on the composer bar to one of two optional Boolean callbacks on the
 * component's model, chosen by the selector given at construction. The callback's answer becomes
 * the onTouch return value, so it decides whether Android treats the event as consumed. With no
 * callback, a null answer, or any action other than up, the listener returns false.
 */
package app.bindings;

import android.view.MotionEvent;
import android.view.View;

import com.syrino.android.app.callbacks.MNResult;
import com.syrino.android.features.content.shared.ComposerBarComponent;
import com.syrino.android.features.content.shared.ComposerBarModel;

public final class ComposerBarTouchListener implements View.OnTouchListener {
    public final ComposerBarComponent component;
    /**
     * 0 routes to the input-field callback; every other value routes to the general touch
     * callback.
     */
    public final int selector;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.selector) {
            case 0:
                ComposerBarComponent.Companion companion = ComposerBarComponent.Companion;
                // Only the release of a touch triggers the model callback, and down and move events
                // fall through as unconsumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    MNResult<Boolean> onInputFieldTouch = this.component.getModel().getOnInputFieldTouch();
                    // A missing callback or a null result drops to the final return false rather
                    // than unboxing null.
                    if (onInputFieldTouch != null) {
                        Boolean bool = onInputFieldTouch.run();
                        if (bool != null) {
                            return bool.booleanValue();
                        }
                    }
                }
                break;
            default:
                ComposerBarComponent.Companion companion2 = ComposerBarComponent.Companion;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    MNResult<Boolean> onTouch = this.component.getModel().getOnTouch();
                    if (onTouch != null) {
                        Boolean bool2 = onTouch.run();
                        if (bool2 != null) {
                            return bool2.booleanValue();
                        }
                    }
                }
                break;
        }
        return false;
    }

    public ComposerBarTouchListener(ComposerBarComponent composerBarComponent, int i) {
        this.selector = i;
        this.component = composerBarComponent;
    }
}
