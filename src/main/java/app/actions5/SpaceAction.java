/*
 * Opens one of three screens for a space: mode 0 selects it for the about popup, mode 1 starts the
 * live broadcast activity for the caster, and any other mode shows the space's settings web UI.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.features.live.context.LiveBroadcastActivity;
import com.syrino.android.features.webui.WebUiNavigator;

import java.io.Serializable;

public final class SpaceAction implements MNAction, Serializable {
    public final int mode;
    public final OwnableSpace space;

    /**
     * Unlike the sibling actions, this constructor takes the mode first and the space second.
     */
    public SpaceAction(int i, OwnableSpace ownableSpace) {
        this.mode = i;
        this.space = ownableSpace;
    }

    @Override
    public final void runThrows() {
        switch (this.mode) {
            case 0:
                ContentController.selectSpaceForAboutPopup(this.space).go();
                return;
            case 1:
                LiveBroadcastActivity.Companion.startForCaster(this.space);
                return;
            default:
                // A no-op navigation action is passed as the finish callback; errors are not handled.
                WebUiNavigator.Companion.inSpace(this.space).settings().show(new NavigationAction(9), null);
                return;
        }
    }
}
