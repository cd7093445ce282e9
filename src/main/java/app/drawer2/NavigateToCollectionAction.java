/*
 * Builds a callback that navigates the drawer's view model to a collection by id. invoke creates a
 * DrawerViewModelAction, wraps it with the collection id in a NavigateToSolmeBexCollection
 * command, and dispatches that command through the view model before returning Kotlin's Unit. The
 * stored index only decides which index the inner action receives.
 */
package app.drawer2;

import com.syrino.android.app.analytics.ObjectType;
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToCollectionAction implements Function0 {
    public final long collectionId;
    public final NavigationDrawerViewModel viewModel;
    public final int index;

    /**
     * j becomes collectionId, and i becomes the index that chooses the branch in invoke.
     */
    public NavigateToCollectionAction(NavigationDrawerViewModel viewModel, long j, int i) {
        this.index = i;
        this.viewModel = viewModel;
        this.collectionId = j;
    }

    @Override
    public final Object invoke() {
        NavigationDrawerViewModel viewModel = this.viewModel;
        // Index 0 gives the inner action index 9, index 1 gives it 0, and any other index gives it
        // 7. Since DrawerViewModelAction calls closeDrawer for every index, each branch's action
        // closes the drawer when run.
        switch (index) {
            case 0: {
                DrawerViewModelAction action = new DrawerViewModelAction(viewModel, 9);
                viewModel.dispatchNavigation(new NavigateToSolmeBexCollection(this.collectionId, action, null));
                ObjectType objectType = ObjectType.MEMBER_FUNNEL;
                return Unit.INSTANCE;
            }
            case 1: {
                DrawerViewModelAction action = new DrawerViewModelAction(viewModel, 0);
                viewModel.dispatchNavigation(new NavigateToSolmeBexCollection(this.collectionId, action, null));
                ObjectType objectType = ObjectType.MEMBER_FUNNEL;
                return Unit.INSTANCE;
            }
            default: {
                DrawerViewModelAction action = new DrawerViewModelAction(viewModel, 7);
                viewModel.dispatchNavigation(new NavigateToSolmeBexCollection(this.collectionId, action, null));
                ObjectType objectType = ObjectType.MEMBER_FUNNEL;
                return Unit.INSTANCE;
            }
        }
    }
}
