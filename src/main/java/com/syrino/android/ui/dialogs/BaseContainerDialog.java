/*
 * Base for dialogs that host a stack of BaseComponentFragment screens inside a FrameLayout bound
 * by ButterKnife, acting as their ContainerHost. A subclass supplies the first screen through
 * onCreateInitialContainer and calls setupDialog once its layout is bound. Each push wires the
 * fragment to this host before delegating to the MBDialog fragment stack. Dismissal plays an exit
 * animation on the layout and only then closes the dialog and runs the caller's action. Nothing at
 * all happens while dismissal is disabled.
 */
package com.syrino.android.ui.dialogs;

import app.actions5.NavigationAction;
import handlers.DialogTouchHandler;

import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.todo.base.ContainerHost;
import com.syrino.android.ui.fragments.component.BaseComponentFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

public abstract class BaseContainerDialog extends MBDialog implements ContainerHost
{
    /**
     * Filled in by the binding class from the inflated view, so it is null until binding runs;
     * setupDialog, dismiss and onStart all rely on it.
     */
    @BindView(R.id.container_layout) protected FrameLayout mLayout;

//region LIFECYCLE
//--------------------------------------------------------------------------------------------------

    @Override
    public void onStart()
    {
        super.onStart();
        // The touch handler is registered against the root view and mLayout after the base start,
        // so the view already exists when it is installed.
        ViewHelper.setTouchHitTest(getView(), mLayout, new DialogTouchHandler(this, 9));
    }

    /**
     * Lets subclasses run the base onStart without this class's touch handling.
     */
    public void superOnStart()
    {
        // Runs only the MBDialog start, letting a subclass install its own hit test against a
        // different view instead of mLayout.
        super.onStart();
    }

//endregion

//region HOOKS
//--------------------------------------------------------------------------------------------------

    public abstract BaseComponentFragment onCreateInitialContainer();

//endregion

//region UI
//--------------------------------------------------------------------------------------------------

    /**
     * Setup the root layout if needed, and any other overriding setup if needed, then call this
     * to create the initial fragment.
     */
    public void setupDialog()
    {
        // The initial screen is pushed with no back stack entry and no transition. Later pushes
        // through the one-argument overload are added to the back stack and slide in.
        pushContainerFragment(onCreateInitialContainer(), false, FragmentAnimation.NONE);
        AppUtil.hideKeyboard();
        // The layout is hidden first and then brought in by a 200 ms animation with an empty
        // completion action.
        ViewHelper.hideViews(mLayout);
        AnimationHelper.runAnimation(mLayout, RxUtil.getEmptyAction(), 2130772021, 200);
    }

//endregion

    //region ACTIONS
//--------------------------------------------------------------------------------------------------

    @Override
    public void dismiss()
    {
        dismiss(new NavigationAction(9));
    }

    public void dismiss(MNAction onDismissAction)
    {
        // When dismissal is disabled the call does nothing: no animation runs and onDismissAction
        // is never called.
        if(isDismissEnabled())
        {
            AnimationHelper.runAnimation(mLayout,
                    () -> {
                        // Dismissal is re-enabled before the base dismiss runs. The caller's
                        // action runs only after the dialog has been dismissed.
                        enableDismiss(true);
                        super.dismiss();
                        onDismissAction.run();
                    },
                    2130772024, 200);
        }
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public void pushContainerFragment(BaseComponentFragment fragment)
    {
        pushContainerFragment(fragment, true, FragmentAnimation.SLIDE_RIGHT);
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public void pushContainerFragment(BaseComponentFragment fragment, boolean addToBackStack,
                                      FragmentAnimation animation)
    {
        // Both links point at this dialog and are set before the base push.
        fragment.attachContainerHost(this);
        fragment.attachHostDialog(this);
        super.pushFragment(fragment, addToBackStack, animation);
    }

    @Override
    public void popContainerFragment()
    {
        super.popFragment();
    }

    @Override
    public void setReturnIntent(Intent returnIntent)
    {
        super.setReturnIntent(returnIntent);
    }

    public boolean dismissOnOutsideClick()
    {
        return true;
    }

    @Override
    public void dismissHost() {
        dismiss();
    }

    @Override
    public boolean hasMultipleFragments()
    {
        // Derived from isBackStackEmpty, so the initial screen, pushed without a back stack entry,
        // does not count on its own.
        return !isBackStackEmpty();
    }

    @Override
    public boolean popToContainerFragment(Class fragmentClass)
    {
        return popToFragment(fragmentClass);
    }
//endregion
}
