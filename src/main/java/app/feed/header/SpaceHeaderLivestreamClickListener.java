/*
 * Handles taps on a space header's livestream preview. When the header component's model reports
 * an online live, it logs an analytics click event and then opens the live broadcast screen for
 * that model's online live space. The variant chosen at construction decides only which event type
 * and click source are logged, and the join-and-open path is otherwise the same. With no online
 * live, a tap does nothing.
 */
package app.feed.header;

import android.view.View;

import com.syrino.android.app.analytics.ClickEvent;
import com.syrino.android.app.analytics.live.ClickGlobalLivestreamPreviewEventModel;
import com.syrino.android.app.analytics.live.ClickSpaceLivestreamPreviewEventModel;
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent;
import com.syrino.android.features.live.context.LiveBroadcastActivity;

public final class SpaceHeaderLivestreamClickListener implements View.OnClickListener {
    /**
     * Selects the logged event. A value of 0 logs a global-livestream event tagged as the join
     * button, and any other value logs a space-livestream event tagged as the avatar.
     */
    public final int variant;
    public final SpaceHeaderComponent component;

    public SpaceHeaderLivestreamClickListener(SpaceHeaderComponent spaceHeaderComponent, int i) {
        this.variant = i;
        this.component = spaceHeaderComponent;
    }

    @Override
    public final void onClick(View v) {
        SpaceHeaderComponent spaceHeaderComponent = this.component;
        switch (this.variant) {
            case 0:
                SpaceHeaderComponent.Companion companion = SpaceHeaderComponent.Companion;
                // The model is read at click time, so the check follows whatever the component
                // holds now, not its state when the listener was built.
                int i = spaceHeaderComponent.getModel().getHasOnlineLive() ? 1 : 0;
                if (i != 0) {
                    // The event is logged before the activity is started, so the click is recorded
                    // first and only then is the screen opened with the same online live space.
                    new ClickGlobalLivestreamPreviewEventModel(spaceHeaderComponent.getModel().getOnlineLiveSpace().getId(), ClickEvent.SPACE_LIVESTREAM_PREVIEW_AVATAR_JOIN_BUTTON).logEvent();
                    LiveBroadcastActivity.Companion companion2 = LiveBroadcastActivity.Companion;
                    companion2.start(spaceHeaderComponent.getModel().getOnlineLiveSpace());
                    return;
                }
                return;
            default:
                SpaceHeaderComponent.Companion companion3 = SpaceHeaderComponent.Companion;
                int i2 = spaceHeaderComponent.getModel().getHasOnlineLive() ? 1 : 0;
                if (i2 != 0) {
                    new ClickSpaceLivestreamPreviewEventModel(spaceHeaderComponent.getModel().getOnlineLiveSpace().getId(), ClickEvent.SPACE_LIVESTREAM_PREVIEW_AVATAR).logEvent();
                    LiveBroadcastActivity.Companion companion4 = LiveBroadcastActivity.Companion;
                    companion4.start(spaceHeaderComponent.getModel().getOnlineLiveSpace());
                    return;
                }
                return;
        }
    }
}
