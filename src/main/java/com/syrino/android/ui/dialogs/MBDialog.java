/*
 * Base DialogFragment that hosts a stack of MBFragment children in fl_fragment_container and
 * handles back navigation and closing for them. Back presses, pops and dismissals are wrapped as
 * MNActions and passed through runWithBackHandler, so a current fragment implementing
 * OnFragmentBackListener can intercept them before PopOrDismissAction pops the child stack or
 * closes the dialog. Lifecycle callbacks are mirrored into a BehaviorSubject that backs the
 * RxLifecycle bindings, and a foreground flag set in onResume and cleared in onStop guards delayed
 * work. On dismissal, registered listeners receive the current return intent.
 */
package com.syrino.android.ui.dialogs;

import app.dispatch4.SwitchAction;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.actions6.ActionDispatcher;

import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.callbacks.OnFragmentBackListener;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.models.FragmentModel;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import quameNix.CallbackAction;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class MBDialog extends DialogFragment implements SubscriptionHandler, LifecycleProvider<FragmentEvent>, ContextResolver
{
    protected Unbinder mUnbinder;
    /**
     * runWithDelay posts here, and onStop clears every pending callback and message.
     */
    protected Handler mHandler = new Handler();
    protected boolean mEnableBackButton = true;

    private FragmentModel mFragmentModel;
    /**
     * Handed to each dismiss listener in onDismiss; starts as an empty Intent, so listeners get a
     * non-null value unless setReturnIntent stores null.
     */
    private Intent mReturnIntent= new Intent();
    private MNTriConsumer<Integer, Integer, Intent> mActivityResultHandler;
    /**
     * Guarded by its own monitor in both addOnDismissListener and onDismiss, so an add from
     * another thread waits until a notification pass finishes.
     */
    private final List<OnDialogDismissListener> mListeners = new ArrayList<>();
    /**
     * True from onResume until onStop; runIfForeground runs work only while it is set.
     */
    private boolean mIsForeground = false;
    /**
     * When false, dismiss(boolean) does nothing and DragDismissTouchListener ignores touches.
     */
    private boolean mEnableDismiss = true;
    /**
     * Replays the latest lifecycle event to each new subscriber, so bindings made mid-lifecycle
     * see the current state.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    public static void dismissSafely(MBDialog dialog)
    {
        // superDismiss skips this class's dismiss overrides, so neither mEnableDismiss nor a back
        // handler can stop it; an IllegalStateException is logged rather than thrown. dialog must
        // not be null.
        try
        {
            if (dialog instanceof FullScreenContainerDialog)
                FullScreenContainerDialog.markForDismiss();

            dialog.superDismiss();
        }
        catch (IllegalStateException e)
        {
            Timber.e("Could not dismiss the dialog: %s", e.getMessage());
        }
    }

    public static void runIfForeground(MBDialog dialog, Runnable runnable)
    {
        if (dialog.mIsForeground && runnable != null)
            runnable.run();
    }

    private void superDismiss()
    {
        super.dismiss();
    }

    public void addOnDismissListener(OnDialogDismissListener listener)
    {
        synchronized (mListeners)
        {
            mListeners.add(listener);
        }
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(this.mLifecycleSubject);
    }

    @Override
    public void dismiss()
    {
        // A plain dismiss() goes through the current fragment's back handler instead of closing at
        // once.
        dismiss(false);
    }

    public void dismiss(boolean backButton)
    {
        if (!mEnableDismiss) return;

        // Mode 1 makes PopOrDismissAction call dismissSafely; with backButton true it runs now,
        // otherwise the back handler decides whether it runs.
        MNAction dismissAction = new PopOrDismissAction(this, 1);

        if (backButton)
            dismissAction.run();
        else
            runWithBackHandler(new SwitchAction(dismissAction, 15));
    }

    public void enableBackButton(boolean enable)
    {
        mEnableBackButton = enable;
    }

    public void enableDismiss(boolean enable)
    {
        this.mEnableDismiss = enable;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getArgumentSafe(String key, T fallback)
    {
        // Returns fallback when there are no arguments, the key is absent or the cast fails; a key
        // stored with a null value returns null, not fallback.
        if (getArguments() == null)
            return fallback;
        if (!getArguments().containsKey(key))
            return fallback;

        try
        {
            return (T) getArguments().getSerializable(key);
        }
        catch (ClassCastException e)
        {
            Timber.e("Get Fragment Argument Cast Failure! Stack Trace: %s", DebugHelper.getStackTrace());
        }

        return fallback;
    }

    public MBFragment getCurrentFragment()
    {
        // Returns null before the dialog is added or when the container is empty, leaving a
        // Crashlytics breadcrumb each time, so callers must handle null.
        if (!isAdded())
        {
            FirebaseCrashlytics.getInstance().log(
                    getClass().getSimpleName() + ", getCurrentFragment() not added, returning null");
            return null;
        }

        MBFragment fragment = (MBFragment) getChildFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (fragment == null)
        {
            FirebaseCrashlytics.getInstance().log(
                    getClass().getSimpleName() + ", getCurrentFragment() container fragment null");
        }

        return fragment;
    }

    public FragmentModel getFragmentModel()
    {
        return mFragmentModel;
    }

    @Override
    @NonNull
    public Context getViewContext()
    {
        Context context = super.getContext();
        if (context != null)
            return context;

        // A detached dialog has no context: debug builds throw, other builds return the
        // application context.
        if (Config.isDebug())
        {
            throw new NullPointerException("No context available for " + this.getClass().getSimpleName()
                    + "!");
        }

        return MBApplication.getContext();
    }

    public boolean hasArgumentSafe(String key)
    {
        return getArguments() != null && getArguments().containsKey(key);
    }

    public boolean isBackStackEmpty()
    {
        // Also empty when not added, or when the single entry is named like FragmentNavigator's
        // current fragment tag; two entries always return false.
        if (!isAdded()) return true;
        int backstackCount = getChildFragmentManager().getBackStackEntryCount();
        boolean emptyBackstack = backstackCount == 0;
        boolean singleEntryForCurrentView = backstackCount == 1
                && StringUtils.equals(getChildFragmentManager().getBackStackEntryAt(0).getName(),
                FragmentNavigator.getCurrentFragmentTag());

        return emptyBackstack || singleEntryForCurrentView;
    }

    public boolean isDismissEnabled()
    {
        return mEnableDismiss;
    }

    @Override
    public boolean isViewAvailable() {
        // Set when a subclass binds its view and cleared in onDestroyView.
        return this.mUnbinder != null;
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        return this.mLifecycleSubject.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityResultHandler != null) mActivityResultHandler.accept(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull @NotNull Context context)
    {
        super.onAttach(context);
        this.mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    public void onBackPressed()
    {
        MBFragment topFragment = getCurrentFragment();

        //if the back key is disabled or there is a top fragment that can't navigate, don't do anything
        if (!mEnableBackButton) return;
        if (topFragment != null && !topFragment.canNavigate()) return;

        // A parent tag means pushFragment linked this fragment to an earlier one to return to, so
        // the return is dispatched through the back handler; otherwise popFragment pops one level
        // or closes the dialog.
        if (topFragment != null && topFragment.getParentTag() != null)
            runWithBackHandler(new ActionDispatcher(this, topFragment, 26));
        else
            popFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        this.setStyle(0, R.style.Transparent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The back key then runs onBackPressed and its child-stack navigation instead of
        // cancelling the dialog.
        dialog.setOnKeyListener(new BackKeyListener(this));

        return dialog;
    }

    public FragmentModel onCreateFragmentModel()
    {
        return new FragmentModel(this);
    }

    @Override
    public void onDestroy()
    {
        this.mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        this.mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();

        // Nulling after unbinding makes isViewAvailable false and stops a second unbind.
        if (mUnbinder != null)
        {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDetach()
    {
        this.mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog)
    {
        synchronized (mListeners)
        {
            // Listeners run before the superclass handles the dismissal, each getting the same
            // mReturnIntent.
            for (OnDialogDismissListener listener : mListeners)
            {
                listener.onDismiss(mReturnIntent);
            }
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onPause()
    {
        this.mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Timber.d("%s Resumed", FragmentNavigator.getFragmentTag(this));
        this.mLifecycleSubject.onNext(FragmentEvent.RESUME);
        mIsForeground = true;

        if (this.mFragmentModel == null)
        {
            mFragmentModel = onCreateFragmentModel();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop()
    {
        Timber.d("%s Stopped", FragmentNavigator.getFragmentTag(this));
        this.mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
        // Cleared after the STOP event, and pending delayed runnables are dropped so none fire
        // while stopped.
        mIsForeground = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void popFragment()
    {
        // Mode 0 pops one child level, or closes the dialog when at most one entry remains, once
        // the current fragment's back handler allows it.
        runWithBackHandler(new PopOrDismissAction(this, 0));
    }
    public synchronized boolean popToFragment(String fragmentTag)
    {
        if (fragmentTag == null)
        {
            Timber.e("Cannot popToFragment for null fragmentTag");
            return false;
        }

        // A tag found in the parent manager, such as this dialog's own, lies outside the dialog,
        // so the whole dialog is dismissed and true returned.
        for (Fragment fragment : getParentFragmentManager().getFragments())
        {
            if (fragmentTag.equals(fragment.getTag()))
            {
                dismiss();
                return true;
            }
        }

        // Flag 0 is not inclusive: entries above the named one are popped and it stays on top;
        // false means no entry has that name. The pop is immediate, so the stack has changed on
        // return.
        boolean result = getChildFragmentManager().popBackStackImmediate(fragmentTag, 0);
        Timber.d("Popped to Fragment %s, successful? %s", fragmentTag, result);

        return result;
    }

    public boolean popToFragment(Class fragmentClass)
    {
        // Uses the first matching child and returns true even if the pop by its tag fails; false
        // only when no child matches.
        for (Fragment fragment : getChildFragmentManager().getFragments())
        {
            if (fragmentClass.isInstance(fragment))
            {
                String fragmentTag = FragmentNavigator.getFragmentTag(fragment);
                popToFragment(fragmentTag);
                return true;
            }
        }

        return false;
    }

    public void popToFragment(Fragment fragment)
    {
        popToFragment(FragmentNavigator.getFragmentTag(fragment));
    }

    public void pushFragment(MBFragment fragment, boolean skipOnBack, FragmentAnimation animationType)
    {
        pushFragment(fragment, skipOnBack, animationType, fragment.isSkipOnBack());
    }

    public synchronized void pushFragment(MBFragment fragment, boolean skipOnBack, FragmentAnimation animationType, boolean sourceOnBackSkip)
    {
        // Records the transaction on the back stack under the fragment's tag, which
        // popToFragment(String) later looks up.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        AnimationHelper.setFragmentAnimation(transaction, animationType);
        transaction.replace(R.id.fl_fragment_container, fragment, FragmentNavigator.getFragmentTag(fragment));
        transaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment));
        fragment.setSkipOnBack(sourceOnBackSkip);

        // Read before commit, so this is still the outgoing fragment.
        MBFragment currentFragment = getCurrentFragment();

        if (currentFragment != null)
        {
            // Parent tags point to the last fragment that is not skip-on-back: pushing
            // skip-on-back B from normal A sets B's parent to A, and pushing C from B copies B's
            // parent, so C also returns to A.
            if (sourceOnBackSkip && !currentFragment.isSkipOnBack())
            {
                fragment.setParentTag(currentFragment.getFragmentTag());
            }
            else if (currentFragment.isSkipOnBack())
            {
                fragment.setParentTag(currentFragment.getParentTag());
            }
        }

        Timber.d("Pushing New Fragment: %s, with parent: %s, skipOnBack: %s", fragment.getFragmentTag(), fragment.getParentTag(), sourceOnBackSkip);

        transaction.commit();
    }

    public void runWithDelay(Runnable runnable, int delay) {
        // Dropped if the dialog is not in the foreground when the delay ends; onStop cancels it
        // altogether.
        mHandler.postDelayed(() -> {
            runIfForeground(this, runnable);
        }, delay);
    }

    public MBDialog setActivityResultHandler(MNTriConsumer<Integer, Integer, Intent> handler)
    {
        this.mActivityResultHandler = handler;
        return this;
    }

    public void setReturnIntent(Intent returnIntent)
    {
        this.mReturnIntent = returnIntent;
    }

    public Intent getReturnIntent()
    {
        return this.mReturnIntent;
    }

    @Override
    public void show(@NotNull FragmentManager manager, String tag)
    {
        try
        {
            // A show rejected by the fragment manager, such as after state is saved, is logged
            // instead of crashing.
            super.show(manager, tag);
        }
        catch (IllegalStateException e)
        {
            Timber.e("Could not show the dialog: %s", e.getMessage());
        }
    }

    @Override
    public int show(@NotNull FragmentTransaction transaction, String tag)
    {
        try
        {
            return super.show(transaction, tag);
        }
        catch (IllegalStateException e)
        {
            Timber.e("Could not show the dialog: %s", e.getMessage());
        }

        // -1 reports a failed show in place of the back stack id the superclass returns.
        return -1;
    }

    public void show()
    {
        FragmentNavigator.showDialog(this);
    }
    public void show(FragmentManager manager)
    {
        show(manager, FragmentNavigator.getFragmentTag(this));
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event)
    {
        return RxLifecycle.bindUntilEvent(this.mLifecycleSubject, event);
    }

    public final void runWithBackHandler(MNAction action)
    {
        // A fragment implementing OnFragmentBackListener gets the action wrapped in a
        // CallbackAction and decides whether it runs; otherwise, including with no current
        // fragment, the action runs through MNCallback.safeInvoke.
        if (getCurrentFragment() instanceof OnFragmentBackListener)
        {
            Timber.d("Invoking On Back Handler...");
            ((OnFragmentBackListener) getCurrentFragment()).onBack(new CallbackAction(7, action));
        }
        else
        {
            MNCallback.safeInvoke(action);
        }
    }
}
