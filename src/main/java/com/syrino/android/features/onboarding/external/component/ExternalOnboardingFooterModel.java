/*
 * Holds the footer's visibility, enabled, busy and text state plus three click handlers, and the
 * footer component reads them. Only markNextButtonBusy and markNextButtonIdle call markDirty. The
 * plain setters and the setNextButtonAs methods change fields without it. signalNextClick refuses
 * taps while busy or disabled, so a handler that marks the button busy blocks repeat taps until it
 * marks it idle.
 */
package com.syrino.android.features.onboarding.external.component;

import com.syrino.android.R;
import com.syrino.android.app.analytics.ClickAnalyticsEventModel;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of the onboarding footer: a back button, an optional action link and a next button that
 * can read Next, Skip or Finish and can show a busy spinner. The click handlers receive this model.
 */
public class ExternalOnboardingFooterModel extends BaseComponentModel<ExternalOnboardingFooterModel>
{
    /**
     * Back starts visible and enabled.
     */
    private boolean backButtonVisible = true;
    private boolean backButtonEnabled = true;
    /**
     * Next starts hidden; a screen must set it visible to show it.
     */
    private boolean nextButtonVisible = false;
    private boolean nextButtonEnabled = true;
    /**
     * True between markNextButtonBusy and markNextButtonIdle.
     */
    private boolean nextButtonBusy = false;
    /**
     * The action link starts hidden with empty text.
     */
    private boolean actionButtonShown = false;
    /**
     * Defaults to the next label; the setNextButtonAs methods replace it.
     */
    private MNString nextButtonText = MNString.fromStringRes(R.string.next);
    private MNString actionButtonText = MNString.EMPTY;
    /**
     * Stored only; nothing in this class reads it.
     */
    private ClickAnalyticsEventModel nextButtonClickAnalyticModel;
    /**
     * A null handler makes the matching signal a no-op.
     */
    private MNConsumer<ExternalOnboardingFooterModel> onBackClickHandler;
    private MNConsumer<ExternalOnboardingFooterModel> onNextClickHandler;
    private MNConsumer<ExternalOnboardingFooterModel> onActionClickHandler;

    /**
     * The is and get forms return the same field, so either works from Java or Kotlin.
     */
    public boolean isBackButtonVisible() { return backButtonVisible; }
    public boolean getBackButtonVisible() { return backButtonVisible; }
    public void setBackButtonVisible(boolean visible) { backButtonVisible = visible; }

    /**
     * Enabled state only; the component also disables next while busy.
     */
    public boolean isBackButtonEnabled() { return backButtonEnabled; }
    public boolean getBackButtonEnabled() { return backButtonEnabled; }
    public void setBackButtonEnabled(boolean enabled) { backButtonEnabled = enabled; }

    /**
     * Same field through is and get.
     */
    public boolean isNextButtonVisible() { return nextButtonVisible; }
    public boolean getNextButtonVisible() { return nextButtonVisible; }
    public void setNextButtonVisible(boolean visible) { nextButtonVisible = visible; }

    /**
     * Same field through is and get.
     */
    public boolean isNextButtonEnabled() { return nextButtonEnabled; }
    public boolean getNextButtonEnabled() { return nextButtonEnabled; }
    public void setNextButtonEnabled(boolean enabled) { nextButtonEnabled = enabled; }

    /**
     * Same field through is and get.
     */
    public boolean isActionButtonShown() { return actionButtonShown; }
    public boolean getActionButtonShown() { return actionButtonShown; }
    public void setActionButtonShown(boolean shown) { actionButtonShown = shown; }

    /**
     * Used unless the button is busy, when the component shows no text.
     */
    public MNString getNextButtonText() { return nextButtonText; }
    public void setNextButtonText(MNString text) { nextButtonText = text; }

    /**
     * Ignored by the component while actionButtonShowingRetry is true.
     */
    public MNString getActionButtonText() { return actionButtonText; }

    /** While the action runs (a name suggestion is fetched) its button is disabled. */
    private boolean actionButtonBusy = false;
    /**
     * The component disables the action link while this is true.
     */
    public boolean getActionButtonBusy() { return actionButtonBusy; }
    /**
     * Does not call markDirty.
     */
    public void setActionButtonBusy(boolean busy) { actionButtonBusy = busy; }

    /** After the action failed its button offers to retry. */
    private boolean actionButtonShowingRetry = false;
    /**
     * When true the component shows the retry string in place of actionButtonText.
     */
    public boolean getActionButtonShowingRetry() { return actionButtonShowingRetry; }
    /**
     * Does not call markDirty.
     */
    public void setActionButtonShowingRetry(boolean retry) { actionButtonShowingRetry = retry; }
    /**
     * Does not call markDirty.
     */
    public void setActionButtonText(MNString text) { actionButtonText = text; }

    /**
     * Stored for the next button's click analytics.
     */
    public ClickAnalyticsEventModel getNextButtonClickAnalyticModel() { return nextButtonClickAnalyticModel; }
    /**
     * Stored only; no click here sends it.
     */
    public void setNextButtonClickAnalyticModel(ClickAnalyticsEventModel model) { nextButtonClickAnalyticModel = model; }

    /**
     * Called with this model by signalBackClick.
     */
    public MNConsumer<ExternalOnboardingFooterModel> getOnBackClickHandler() { return onBackClickHandler; }
    /**
     * Replaces any earlier handler.
     */
    public void setOnBackClickHandler(MNConsumer<ExternalOnboardingFooterModel> handler) { onBackClickHandler = handler; }

    /**
     * Called with this model by signalNextClick when not busy and enabled.
     */
    public MNConsumer<ExternalOnboardingFooterModel> getOnNextClickHandler() { return onNextClickHandler; }
    /**
     * Replaces any earlier handler.
     */
    public void setOnNextClickHandler(MNConsumer<ExternalOnboardingFooterModel> handler) { onNextClickHandler = handler; }

    /**
     * Called with this model by signalActionClick.
     */
    public MNConsumer<ExternalOnboardingFooterModel> getOnActionClickHandler() { return onActionClickHandler; }
    /**
     * Replaces any earlier handler.
     */
    public void setOnActionClickHandler(MNConsumer<ExternalOnboardingFooterModel> handler) { onActionClickHandler = handler; }

    /**
     * Changes only the label; visibility and enabled state stay as they are.
     */
    public void setNextButtonAsNext() { nextButtonText = MNString.fromStringRes(R.string.next); }

    /**
     * Same button and handler; only the label reads skip.
     */
    public void setNextButtonAsSkip() { nextButtonText = MNString.fromStringRes(R.string.skip); }

    /**
     * Same button and handler; only the label reads finish.
     */
    public void setNextButtonAsFinish() { nextButtonText = MNString.fromStringRes(R.string.finish); }

    /**
     * Read by the component to swap the label for the spinner.
     */
    public boolean isNextButtonBusy() { return nextButtonBusy; }

    /** Shows the next button's spinner and blocks further taps until marked idle. */
    public void markNextButtonBusy()
    {
        // Also makes signalNextClick ignore taps.
        nextButtonBusy = true;
        // Marks the model dirty so the footer shows the spinner.
        markDirty();
    }

    /**
     * Undoes markNextButtonBusy; it is the only way to let next taps through again.
     */
    public void markNextButtonIdle()
    {
        // Taps on next are accepted again if the button is enabled.
        nextButtonBusy = false;
        // Marks the model dirty so the label returns.
        markDirty();
    }

    /**
     * Another name for markNextButtonIdle with the same effect.
     */
    public void markNextButtonNotBusy() { markNextButtonIdle(); }

    /**
     * No check here: back is forwarded even while next is busy.
     */
    public void signalBackClick()
    {
        // No-op without a handler.
        if (onBackClickHandler != null) onBackClickHandler.accept(this);
    }

    /**
     * Entry point for next taps from the component.
     */
    public void signalNextClick()
    {
        // Drops the tap while busy or disabled, so a double tap after markNextButtonBusy runs the
        // handler once.
        if (nextButtonBusy || !nextButtonEnabled) return;
        if (onNextClickHandler != null) onNextClickHandler.accept(this);
    }

    /**
     * No busy check: actionButtonBusy only disables the view, and a call made directly still
     * reaches the handler.
     */
    public void signalActionClick()
    {
        // No-op without a handler.
        if (onActionClickHandler != null) onActionClickHandler.accept(this);
    }
}
