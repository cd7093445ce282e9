/*
 * Click handler that collapses or expands a live item by calling toggleCollapsed on its
 * component's model: selector 0 passes false and any other value passes true, so each instance is
 * fixed to one direction when it is built.
 */
package app.dispatch5;

import android.view.View;

import com.syrino.android.features.live.components.GlobalLiveItemComponent;
import com.syrino.android.features.live.components.GlobalLiveItemModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;

public final class GlobalLiveItemClickListener implements View.OnClickListener {
    public final int selector;
    public final GlobalLiveItemComponent component;

    public GlobalLiveItemClickListener(GlobalLiveItemComponent globalLiveItemComponent, int i) {
        this.selector = i;
        this.component = globalLiveItemComponent;
    }

    @Override
    public final void onClick(View view) {
        // The model is fetched from the component on every click rather than stored, and getModel
        // must yield a GlobalLiveItemModel or the cast throws ClassCastException before any state
        // changes.
        BaseComponent baseComponent = this.component;
        switch (this.selector) {
            case 0:
                GlobalLiveItemComponent.Companion companion = GlobalLiveItemComponent.Companion;
                ((GlobalLiveItemModel) baseComponent.getModel()).toggleCollapsed(false);
                return;
            default:
                GlobalLiveItemComponent.Companion companion2 = GlobalLiveItemComponent.Companion;
                ((GlobalLiveItemModel) baseComponent.getModel()).toggleCollapsed(true);
                return;
        }
    }
}
