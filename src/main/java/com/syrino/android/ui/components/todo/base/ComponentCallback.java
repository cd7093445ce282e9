/*
 * Adapts a BaseComponent to the MNConsumer interface so values pushed by its model reach the
 * matching handler, with kind fixing that handler at construction. acceptThrows casts the incoming
 * Object to the type its kind expects (Boolean, Float, Integer or String), so a value of another
 * type raises ClassCastException. Every kind except 5 first checks hasRootView and drops the value
 * when the component has no root view.
 */
package com.syrino.android.ui.components.todo.base;

import com.syrino.android.app.callbacks.MNConsumer;

import java.io.Serializable;

/**
 * Forwards model changes to a component; kind selects which change is handled.
 */
public final class ComponentCallback implements MNConsumer, Serializable
{
    /**
     * Fixed at construction; values 0 to 5 pick a targeted handler and any other value triggers a
     * full re-render.
     */
    public final int kind;
    public final BaseComponent component;

    public ComponentCallback(BaseComponent component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override
    public final void acceptThrows(Object value) {
        switch (kind) {
            case 0:
                BaseComponent component0 = this.component;
                if (component0.hasRootView()) {
                    Boolean show = (Boolean) value;
                    component0.onShowSpinner(show.booleanValue());
                }
                return;
            case 1:
                BaseComponent component1 = this.component;
                if (component1.hasRootView()) {
                    Boolean state = (Boolean) value;
                    component1.onEnableChanged(state.booleanValue());
                }
                return;
            case 2:
                BaseComponent component2 = this.component;
                if (component2.hasRootView()) {
                    Float alpha = (Float) value;
                    component2.onAlphaChanged(alpha.floatValue());
                }
                return;
            case 3:
                BaseComponent component3 = this.component;
                if (component3.hasRootView()) {
                    // Values follow View.VISIBLE (0), View.INVISIBLE (4) and View.GONE (8)
                    int state2 = (Integer) value;
                    // Any value other than 0, 4 or 8, for example 1, reaches a bare return and no
                    // handler is called.
                    if (state2 != 0) {
                        if (state2 == 4) {
                            component3.onVisibilityHidden();
                            return;
                        } else if (state2 == 8) {
                            component3.onVisibilityGone();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        component3.onVisibilityShown();
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                BaseComponent component4 = this.component;
                // A value that arrives while the model reports an animation playing is dropped
                // rather than queued, so the component only sees animation values pushed while
                // nothing is playing.
                if (component4.hasRootView() && !component4.model.isAnimationPlaying()) {
                    Integer next = (Integer) value;
                    component4.onAnimationChanged(next.intValue());
                    return;
                }
                return;
            case 5:
                BaseComponent component5 = this.component;
                // Kind 5 forwards the property name even when the component has no root view.
                String it = (String) value;
                component5.onPropertyChanged(it);
                return;
            default:
                BaseComponent component6 = this.component;
                if (component6.hasRootView()) {
                    // The pushed value is ignored here; the whole component is rendered and
                    // populated again.
                    component6.renderAndPopulate();
                }
                return;
        }
    }
}
