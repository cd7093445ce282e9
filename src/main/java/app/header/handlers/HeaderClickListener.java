/*
 * Sends clicks on a DynamicTitleHeaderComponent to one of its handlers, chosen by the kind given
 * when the listener is built, and passes the component itself to that handler.
 */
package app.header.handlers;

import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent;

public final class HeaderClickListener implements View.OnClickListener {
    public final int kind;
    public final DynamicTitleHeaderComponent component;

    public HeaderClickListener(DynamicTitleHeaderComponent dynamicTitleHeaderComponent, int i) {
        this.kind = i;
        this.component = dynamicTitleHeaderComponent;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DynamicTitleHeaderComponent header = this.component;
                // The main handler is called without a null check, as is altClickHandler for kinds
                // other than 0, 1 and 2. Both must therefore be set before such a click arrives.
                header.mainClickHandler.accept(header);
                return;
            }
            case 1: {
                DynamicTitleHeaderComponent header = this.component;
                // Kinds 1 and 2 treat their handlers as optional, so a null handler makes the
                // click do nothing.
                MNConsumer<DynamicTitleHeaderComponent> mNConsumer = header.optionalClickHandler;
                if (mNConsumer != null) {
                    mNConsumer.accept(header);
                }
                return;
            }
            case 2: {
                DynamicTitleHeaderComponent header = this.component;
                MNConsumer<DynamicTitleHeaderComponent> mNConsumer = header.extraClickHandler;
                if (mNConsumer != null) {
                    mNConsumer.accept(header);
                }
                return;
            }
            default: {
                DynamicTitleHeaderComponent header = this.component;
                header.altClickHandler.accept(header);
                return;
            }
        }
    }
}
