/*
 * When invoked, runs a stored no-argument action and then, if the stored flag is true, dismisses
 * the small dialog through its scope. All four switch branches do the same work, so the case
 * number does not change behaviour.
 */
package app.compose;

import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissingAction implements Function0 {

    public final int switchId;
    public final Function0 action;
    public final boolean dismissAfter;
    /**
     * The scope is touched only when dismissAfter is true, so it is dereferenced only in that
     * case.
     */
    public final BaseSmallDialogScopeImpl scope;

    public DismissingAction(Function0 action, boolean dismissAfter, BaseSmallDialogScopeImpl scope, int switchId) {
        this.switchId = switchId;
        this.action = action;
        this.dismissAfter = dismissAfter;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        int id = this.switchId;
        Function0 function0 = this.action;
        BaseSmallDialogScopeImpl baseSmallDialogScopeImpl = this.scope;
        boolean shouldDismiss = this.dismissAfter;
        switch (id) {
            case 0:
                // The action runs before dismiss, so it executes while the dialog is still
                // showing. If the action throws, dismiss is skipped.
                function0.invoke();
                if (shouldDismiss) {
                    baseSmallDialogScopeImpl.dismiss();
                }
                return Unit.INSTANCE;
            case 1:
                function0.invoke();
                if (shouldDismiss) {
                    baseSmallDialogScopeImpl.dismiss();
                }
                return Unit.INSTANCE;
            case 2:
                function0.invoke();
                if (shouldDismiss) {
                    baseSmallDialogScopeImpl.dismiss();
                }
                return Unit.INSTANCE;
            default:
                function0.invoke();
                if (shouldDismiss) {
                    baseSmallDialogScopeImpl.dismiss();
                }
                return Unit.INSTANCE;
        }
    }
}
