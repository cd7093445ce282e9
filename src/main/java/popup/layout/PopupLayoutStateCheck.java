/*
 * Wraps one of three actions on a popup's layout state as a no-argument function. One clears the
 * confetti flag, and the other two test whether the visibility transition has settled hidden or
 * settled shown. The variant chosen at construction fixes which one each call performs.
 */
package popup.layout;

import com.syrino.android.ui.compose.components.popups.PopupLayoutState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopupLayoutStateCheck implements Function0 {

    // 0: hide confetti, 1: settled hidden, otherwise: settled shown
    public final int variant;

    public final PopupLayoutState state;

    public PopupLayoutStateCheck(PopupLayoutState popupLayoutState, int i) {
        this.variant = i;
        this.state = popupLayoutState;
    }

    @Override
    public final Object invoke() {
        PopupLayoutState popupLayoutState = this.state;
        switch (this.variant) {
            case 0:
                // The only branch with a side effect, returning Unit rather than a Boolean.
                popupLayoutState.setShouldShowConfetti(false);
                return Unit.INSTANCE;
            case 1:
                // True only when the transition is idle and its current state is false.
                // Mid-animation, isIdle is false, so the result is false whatever the current
                // state.
                return Boolean.valueOf(popupLayoutState.getVisibilityTransition().isIdle() && !popupLayoutState.getVisibilityTransition().getCurrentState().booleanValue());
            default:
                // The mirror check is true only once the transition is idle with current state
                // true.
                return Boolean.valueOf(popupLayoutState.getVisibilityTransition().isIdle() && popupLayoutState.getVisibilityTransition().getCurrentState().booleanValue());
        }
    }
}
