/*
 * Routes a click in the navigation drawer to one of the handlers held by NavigationDrawerState,
 * chosen by the index given at construction. Handlers are fetched from the state at click time,
 * not when the action is built, so whichever handler the state holds at that moment is the one
 * that runs.
 */
package app.drawer2;

import com.syrino.android.features.drawer.pages.NavigationDrawerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationDrawerClickAction implements Function0 {
    public final NavigationDrawerState drawerState;
    public final int index;

    public NavigationDrawerClickAction(NavigationDrawerState state, int i) {
        this.index = i;
        this.drawerState = state;
    }

    @Override
    public final Object invoke() {
        // Index 0 runs the switch-network handler only when isNetworkSwitchEnabled is true and
        // otherwise does nothing; index 1 runs it unconditionally. Indexes 2, 3 and 4 share the
        // network details handler, 5 uses personal settings, 6 uses network settings, and 7 or any
        // other value uses the go-live handler.
        switch (index) {
            case 0:
                NavigationDrawerState state = this.drawerState;
                if (state.isNetworkSwitchEnabled()) {
                    state.getSwitchNetworkClickHandler().invoke();
                }
                return Unit.INSTANCE;
            case 1:
                this.drawerState.getSwitchNetworkClickHandler().invoke();
                return Unit.INSTANCE;
            case 2:
                this.drawerState.getNetworkDetailsClickHandler().invoke();
                return Unit.INSTANCE;
            case 3:
                this.drawerState.getNetworkDetailsClickHandler().invoke();
                return Unit.INSTANCE;
            case 4:
                this.drawerState.getNetworkDetailsClickHandler().invoke();
                return Unit.INSTANCE;
            case 5:
                this.drawerState.getPersonalSettingsClickHandler().invoke();
                return Unit.INSTANCE;
            case 6:
                this.drawerState.getNetworkSettingsClickHandler().invoke();
                return Unit.INSTANCE;
            default:
                this.drawerState.getGoLiveNetworkClickHandler().invoke();
                return Unit.INSTANCE;
        }
    }
}
