/*
 * Adapts a one-argument consumer to a two-argument callback by forwarding only the second
 * argument. Kind 0 treats the pair as a toast model and a string, then passes the string on; any
 * other kind treats them as a badge gutter model and a badge model, then passes the badge on. The
 * first argument is cast but not used further.
 */
package app.callbacks.obfuscated;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.ToastModel;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel;

import java.io.Serializable;

public final class SwitchingBiConsumer implements MNBiConsumer, Serializable {
    public final int kind;
    public final MNConsumer consumer;

    public SwitchingBiConsumer(int i, MNConsumer mNConsumer) {
        this.kind = i;
        this.consumer = mNConsumer;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        MNConsumer mNConsumer = this.consumer;
        switch (this.kind) {
            case 0:
                ToastModel toastModel = (ToastModel) obj;
                // The forward goes through MNCallback.safeInvoke rather than calling the consumer
                // directly; a second argument that is not a String throws ClassCastException
                // first.
                MNCallback.safeInvoke((MNConsumer<String>) mNConsumer, (String) obj2);
                return;
            default:
                BadgeGutterModel badgeGutterModel = (BadgeGutterModel) obj;
                BadgeModel badgeModel = (BadgeModel) obj2;
                TitleModel.Companion companion = TitleModel.Companion;
                MNCallback.safeInvoke((MNConsumer<BadgeModel>) mNConsumer, badgeModel);
                return;
        }
    }
}
