/*
 * Routes a view click to one of two ComposerComponent actions, chosen by an integer fixed at
 * construction: 0 calls handleClick, and any other value calls removeAttachment.
 */
package app.composer;

import android.view.View;

import com.syrino.android.features.content.composer.component.ComposerComponent;

public final class ComposerClickListener implements View.OnClickListener
{
    /**
     * Set once in the constructor, so a given listener always performs the same action, and
     * negative or unexpected values fall to the removal branch.
     */
    public final int action;
    public final ComposerComponent component;

    public ComposerClickListener(ComposerComponent component, int i)
    {
        this.action = i;
        this.component = component;
    }

    @Override
    public final void onClick(View view)
    {
        ComposerComponent component = this.component;
        switch (this.action)
        {
            case 0:
                ComposerComponent.Companion companion = ComposerComponent.Companion;
                component.handleClick();
                return;
            default:
                ComposerComponent.Companion companion2 = ComposerComponent.Companion;
                component.removeAttachment();
                return;
        }
    }
}
