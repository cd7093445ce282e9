package com.syrino.android.ui.components.todo.base;

import android.content.Intent;

import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.ui.fragments.component.BaseComponentFragment;

/**
 * Something that shows component fragments one after another (a container dialog): it pushes and
 * pops them, carries the result intent and can be dismissed.
 */
public interface ContainerHost
{
    void pushContainerFragment(BaseComponentFragment fragment);

    void pushContainerFragment(BaseComponentFragment fragment, boolean addToBackStack, FragmentAnimation animation);

    void popContainerFragment();

    boolean popToContainerFragment(Class fragmentClass);

    boolean hasMultipleFragments();

    void setReturnIntent(Intent returnIntent);

    Intent getReturnIntent();

    void dismissHost();
}
