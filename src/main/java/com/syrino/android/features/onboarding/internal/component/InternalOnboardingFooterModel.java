/*
 * Holds the footer's button state and turns taps into handler calls. The component reads the is…
 * accessors when populating and calls signalBackClick or signalNextClick on taps. A next tap marks
 * the button busy and passes markNextButtonIdle to the next handler as its completion action. The
 * button stays busy until that action is run.
 */
package com.syrino.android.features.onboarding.internal.component;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Model of the internal onboarding footer: back and next buttons. A next tap marks the button busy
 * and hands the next handler an action that marks it idle again once the work is done.
 */
public class InternalOnboardingFooterModel extends BaseComponentModel<InternalOnboardingFooterModel>
{
    /**
     * Defaults: back shown, next hidden but enabled and idle, and labelled with the next string.
     */
    private boolean backButtonVisible = true;
    private boolean nextButtonVisible = false;
    private boolean nextButtonEnabled = true;
    private boolean nextButtonBusy = false;
    private MNString nextButtonText = MNString.fromStringRes(R.string.next);
    /**
     * Both handlers are null until set; a tap with no handler does nothing.
     */
    private Function1<InternalOnboardingFooterModel, Unit> onBackClickHandler;
    private Function1<MNAction, Unit> onNextClickHandler;

    public boolean isBackButtonVisible() { return backButtonVisible; }
    public boolean getBackButtonVisible() { return backButtonVisible; }
    public void setBackButtonVisible(boolean visible) { backButtonVisible = visible; }

    public boolean isNextButtonVisible() { return nextButtonVisible; }
    public boolean getNextButtonVisible() { return nextButtonVisible; }
    public void setNextButtonVisible(boolean visible) { nextButtonVisible = visible; }

    public boolean isNextButtonEnabled() { return nextButtonEnabled; }
    public boolean getNextButtonEnabled() { return nextButtonEnabled; }
    public void setNextButtonEnabled(boolean enabled) { nextButtonEnabled = enabled; }

    public MNString getNextButtonText() { return nextButtonText; }
    public void setNextButtonText(MNString text) { nextButtonText = text; }

    public Function1<InternalOnboardingFooterModel, Unit> getOnBackClickHandler() { return onBackClickHandler; }
    public void setOnBackClickHandler(Function1<InternalOnboardingFooterModel, Unit> handler) { onBackClickHandler = handler; }

    public Function1<MNAction, Unit> getOnNextClickHandler() { return onNextClickHandler; }
    public void setOnNextClickHandler(Function1<MNAction, Unit> handler) { onNextClickHandler = handler; }

    public boolean isNextButtonBusy() { return nextButtonBusy; }

    /**
     * Unlike the plain setters, both busy changes also mark the model dirty.
     */
    public void markNextButtonBusy()
    {
        nextButtonBusy = true;
        markDirty();
    }

    public void markNextButtonIdle()
    {
        nextButtonBusy = false;
        markDirty();
    }

    public void signalBackClick()
    {
        if (onBackClickHandler != null) onBackClickHandler.invoke(this);
    }

    public void signalNextClick()
    {
        // While a previous next is still busy the tap is ignored, so a double tap starts the
        // handler only once. A disabled button or a missing handler also ends here, before the
        // button is marked busy.
        if (nextButtonBusy || !nextButtonEnabled || onNextClickHandler == null) return;
        // Busy is set before the handler runs, so a handler that finishes at once and runs the
        // action leaves the button idle again.
        markNextButtonBusy();
        // If the action is never run, the button stays busy and every later tap is ignored;
        // running it more than once only sets idle again.
        onNextClickHandler.invoke(this::markNextButtonIdle);
    }
}
