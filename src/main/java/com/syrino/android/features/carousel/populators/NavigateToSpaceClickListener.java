/*
 * Click listener that sends a NavigateToSpace command for the space in its public field to the
 * application's navigation bus, in the application scope.
 */
package com.syrino.android.features.carousel.populators;

import android.view.View;

import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.navigation.commands.NavigateToSpace;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.presenters.utils.RxUtil;

public final class NavigateToSpaceClickListener implements View.OnClickListener
{
    public SolmeBex space;

    @Override
    public final void onClick(View view)
    {
        // space must be set before the first click, or getId throws NullPointerException. Only the
        // id and true are passed; the other options are null, with an empty action and an empty
        // consumer.
        MBApplication.getNavigationBus().send(new NavigateToSpace(space.getId(), null, null, null, null, null, true, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer()), MBApplication.getScope());
    }
}
