/*
 * Runs the click handler of one of the state's call-to-action buttons as a no-argument Kotlin
 * function, passing that button's own state object to its handler. Selector 1 picks the primary
 * button; 0 and any other value pick the secondary one.
 */
package app.bindings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DispatchAction implements Function0 {
    public final InternalComponentState state;
    public final int selector;

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Handler and argument are both read from getSecondaryCallToActionButtonState;
                // whatever the handler produces is ignored and Unit is returned.
                Function1<Object, Unit> function1 = this.state.getSecondaryCallToActionButtonState().getClickHandler();
                CallToActionButtonState callToActionButtonState = this.state.getSecondaryCallToActionButtonState();
                function1.invoke(callToActionButtonState);
                return Unit.INSTANCE;
            case 1:
                Function1<Object, Unit> function12 = this.state.getPrimaryCallToActionButtonState().getClickHandler();
                CallToActionButtonState callToActionButtonState2 = this.state.getPrimaryCallToActionButtonState();
                function12.invoke(callToActionButtonState2);
                return Unit.INSTANCE;
            default:
                Function1<Object, Unit> function13 = this.state.getSecondaryCallToActionButtonState().getClickHandler();
                CallToActionButtonState callToActionButtonState3 = this.state.getSecondaryCallToActionButtonState();
                function13.invoke(callToActionButtonState3);
                return Unit.INSTANCE;
        }
    }

    /**
     * The constructor takes the state before the selector, the reverse of field order.
     */
    public DispatchAction(InternalComponentState callToActionStatefulComponentState, int i) {
        this.selector = i;
        this.state = callToActionStatefulComponentState;
    }
}
