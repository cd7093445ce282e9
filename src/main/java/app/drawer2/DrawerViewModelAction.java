/*
 * Wraps a drawer view model and an index into a serializable action that closes the drawer when
 * run. The index is stored and switched on, but every branch makes the same closeDrawer call,
 * including values outside 0 to 11, so the index never changes the outcome.
 */
package app.drawer2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;

import java.io.Serializable;

public final class DrawerViewModelAction implements MNAction, Serializable {
    public final NavigationDrawerViewModel viewModel;
    /**
     * Stored from the constructor; NavigateToCollectionAction passes 0, 7 or 9 here.
     */
    public final int index;

    public DrawerViewModelAction(NavigationDrawerViewModel viewModel, int i) {
        this.index = i;
        this.viewModel = viewModel;
    }

    @Override
    public final void runThrows() {
        // For example, index 9 reaches case 9 and index 42 reaches default; both call closeDrawer
        // once and return.
        switch (index) {
            case 0: this.viewModel.closeDrawer();
                    break;
            case 1: this.viewModel.closeDrawer();
                    break;
            case 2: this.viewModel.closeDrawer();
                    break;
            case 3: this.viewModel.closeDrawer();
                    break;
            case 4: this.viewModel.closeDrawer();
                    break;
            case 5: this.viewModel.closeDrawer();
                    break;
            case 6: this.viewModel.closeDrawer();
                    break;
            case 7: this.viewModel.closeDrawer();
                    break;
            case 8: this.viewModel.closeDrawer();
                    break;
            case 9: this.viewModel.closeDrawer();
                    break;
            case 10: this.viewModel.closeDrawer();
                     break;
            case 11: this.viewModel.closeDrawer();
                     break;
            default: this.viewModel.closeDrawer();
        }
    }
}
