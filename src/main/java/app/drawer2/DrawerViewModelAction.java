package app.drawer2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;

import java.io.Serializable;

/**
 * Serializable action that closes the drawer. Every index, including values outside 0 to 11, does
 * the same thing.
 */
public final class DrawerViewModelAction implements MNAction, Serializable {
    public final NavigationDrawerViewModel viewModel;
    public final int index;

    public DrawerViewModelAction(NavigationDrawerViewModel viewModel, int i) {
        this.index = i;
        this.viewModel = viewModel;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        switch (index) {
            // Each case breaks explicitly, so exactly one closeDrawer call runs per invocation.
            case 0: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                    break;
            case 1: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                    break;
            case 2: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                    break;
            case 3: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                    break;
            case 4: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                    break;
            case 5: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                    break;
            case 6: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                    break;
            case 7: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                    break;
            case 8: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                    break;
            case 9: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                    break;
            case 10: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                     break;
            case 11: NavigationDrawerViewModel.closeDrawer(this.viewModel);
                     break;
            default: NavigationDrawerViewModel.closeDrawer(this.viewModel);
        }
    }
}
