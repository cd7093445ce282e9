/*
 * Kotlin-callable action that shows the dark loading dialog, selects a space for the about popup,
 * and starts the request. The space id is the current network's when useCurrentNetwork is set, and
 * spaceId otherwise. Success is routed through a FunctionAction wrapping onSuccess and errors
 * through a ResultRouter wrapping onError. The action returns Unit.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.ui.dialogs.LoadingDialog;

import app.about.bundles.ResultRouter;
import app.actions2.FunctionAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SpaceAboutAction implements Function0 {
    public final boolean useCurrentNetwork;
    /**
     * Ignored when useCurrentNetwork is true.
     */
    public final long spaceId;
    public final Function0 onSuccess;
    public final MNConsumer onError;

    public SpaceAboutAction(boolean useCurrentNetwork, long spaceId, Function0 onSuccess, MNConsumer onError) {
        this.useCurrentNetwork = useCurrentNetwork;
        this.spaceId = spaceId;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final Object invoke() {
        LoadingDialog.showDark();
        ContentController.selectSpaceIdForAboutPopup(useCurrentNetwork
                ? Network.Companion.current().getId() : spaceId).withSuccessHandler(new FunctionAction(onSuccess, 2))
                .withErrorHandler(new ResultRouter(10, onError)).go();
        return Unit.INSTANCE;
    }
}
