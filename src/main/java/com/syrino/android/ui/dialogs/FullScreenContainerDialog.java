/*
 * A full-screen container dialog whose content sits in a rounded popup that animates in on
 * creation and animates out on dismissal, with touch listeners attached only while resumed. One
 * dialog at a time is tracked through the static instance field, which onCreate sets and onDestroy
 * clears; the static helpers use it to query or dismiss the current dialog from anywhere. A caller
 * stores the first screen in initialFragment before the dialog is created, and onCreateView pushes
 * it once and clears it. A title component can be attached above the container at runtime.
 * Dismissal is refused while the current fragment is dirty unless forced.
 */
package com.syrino.android.ui.dialogs;

import handlers.DialogTouchHandler;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.extensions.ViewGroupKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment;
import com.syrino.android.features.webui.screens.WebFragment;
import com.syrino.android.legacy.BroadcastUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.fragments.component.BaseComponentFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.RoundedRelativeLayout;

import org.jetbrains.annotations.NotNull;

public class FullScreenContainerDialog extends BaseContainerDialog
{
//@formatter:off
    @BindView(R.id.dialog_background) View mBackground;
    /**
     * Bound to the same id as the base class's mLayout, so both fields refer to the same container
     * view.
     */
    @BindView(R.id.container_layout)  FrameLayout mContainerLayout;
    @BindView(R.id.rounded_popup)     RoundedRelativeLayout mRoundedPopup;
//@formatter:on

    //region STATIC
//--------------------------------------------------------------------------------------------------

    public static FullScreenContainerDialog instance;
    /**
     * Consumed in onCreateView and reset to null there, so a later dialog does not push it again.
     */
    public static MBFragment initialFragment;
    /**
     * Static, so attachTitleComponent, removeTitleComponent and setTopBarOverContainer share the
     * title of whichever dialog is current; onCreate resets it.
     */
    public static BaseComponent titleComponent;

    @Nullable
    public static FullScreenContainerDialog getInstance()
    {
        if (instance == null) {
            // The null case is only logged to Crashlytics; callers still receive null and must
            // check for it.
            FirebaseCrashlytics.getInstance().log("FullScreenContainerDialog.getInstance() is null");
        }

        return instance;
    }

//--------------------------------------------------------------------------------------------------

    public static boolean isShowing()
    {
        return instance != null;
    }

    public static boolean hasBackstack()
    {
        return isShowing() && !instance.isBackStackEmpty();
    }

    public static boolean isCurrentFragment(MBFragment fragment)
    {
        // With no dialog showing, any fragment counts as current, so canNavigateBack then returns
        // false.
        return !isShowing() || instance.getCurrentFragment() == fragment;
    }

    public static boolean canNavigateBack(MBFragment fragment) {
        // True when the dialog has back stack entries or the given fragment is not its current
        // screen, for example a fragment sitting behind the one on top.
        return hasBackstack() || !isCurrentFragment(fragment);
    }

    public static void dismissIfShowing()
    {
        if (isShowing()) instance.dismiss();
    }

    public static <T extends MBFragment> void dismissIfShowing(Class<T> clazz)
    {
        if (!isShowing()) return;

        MBFragment activeFragment = instance.getCurrentFragment();
        // Compares exact classes, so a subclass of clazz on top does not trigger the dismiss.
        if (activeFragment != null && activeFragment.getClass() == clazz) instance.dismiss();
    }

    public static void cancelDismissIfShowing()
    {
        if (isShowing()) instance.cancelDismiss();
    }

    public static void forceDismissIfShowing()
    {
        if (isShowing()) {
            // Dismissal is re-enabled first, but a dirty fragment still blocks it because dismiss
            // passes markDirty as false.
            instance.enableDismiss(true);
            instance.dismiss();
        }
    }

    public static void forceDismissIfShowing(boolean immediate)
    {
        if (isShowing()) {
            instance.enableDismiss(true);
            // The flag is passed as markDirty, so true dismisses even over a dirty fragment; a
            // toggle of -1 keeps the default exit animation.
            instance.animateDismiss(-1, immediate);
        }
    }

    public static void dismissIfShowing(boolean markForDismiss)
    {
        if (isShowing()) {
            instance.dismiss();
            // Clearing instance right away makes isShowing false before the exit animation
            // finishes, so later static calls ignore the closing dialog.
            if (markForDismiss) instance = null;
        }
    }

    public static void markForDismiss()
    {
        if (isShowing()) {
            // Drops the static references without dismissing anything. The dialog stays on screen,
            // the static helpers no longer reach it, and a pending initial fragment is discarded.
            instance = null;
            initialFragment = null;
        }
    }

    public static void setInitialFragment(MBFragment fragment)
    {
        initialFragment = fragment;
    }

    public static void attachTitleComponent(BaseComponent titleComponent, MBFragment fragment)
    {
        if (FullScreenContainerDialog.isShowing()) {
            FullScreenContainerDialog dialog = instance;
            // When no dialog is showing the call does nothing and the component is not stored.
            Context context = fragment.getViewContext();

            FullScreenContainerDialog.titleComponent = titleComponent;
            dialog.titleView = titleComponent.createView(LayoutInflater.from(context));
            dialog.titleView.setId(R.id.dialog_title_component);
            // Any earlier title view with the same id is deleted before the new one is added at
            // index 0, so repeated attaches do not stack titles.
            ViewGroupKt.deleteViewsWithId(dialog.mRoundedPopup, R.id.dialog_title_component);
            dialog.mRoundedPopup.addView(dialog.titleView, 0);
            ViewKt.setLayoutParamsWidth(dialog.titleView, ViewGroup.LayoutParams.MATCH_PARENT);

            // The container is laid out below the title's id, which is why the title view gets
            // that fixed id before it is added.
            ViewKt.addRelativeLayoutRule(dialog.mContainerLayout, RelativeLayout.BELOW, R.id.dialog_title_component);

            FullScreenContainerDialog.titleComponent.renderAndPopulate();
        }
    }
//endregion

//region LIFECYCLE
//--------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, 2131952567);

        // A newly created dialog replaces any previous instance and drops the old title component.
        instance = this;
        titleComponent = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(2131558628, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Adjust-resize makes the window shrink for the soft keyboard instead of being covered by
        // it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (initialFragment != null) {
            // A fragment that reports isSkipOnBack is pushed without a back stack entry.
            pushFragment(initialFragment, !initialFragment.isSkipOnBack(), FragmentAnimation.NONE);
            // Cleared right after the push so the same fragment is not pushed a second time.
            initialFragment = null;
            AppUtil.hideKeyboard();
            // The popup is hidden and then brought in by a 200 ms animation, the same pattern
            // setupDialog uses on the base layout.
            ViewHelper.hideViews(mRoundedPopup);
            AnimationHelper.runAnimation(mRoundedPopup, RxUtil.getEmptyAction(), 2130772021, 200);
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        // Cleared before the superclass tears the dialog down, so static helpers stop using it
        // from here on, unless a newer dialog has already taken its place.
        if (instance == this) instance = null;
        // The title component is dropped only when no newer dialog has taken over.
        if (instance == null) titleComponent = null;
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog)
    {
        // The local broadcast goes out on every dismissal, before the base handling runs.
        BroadcastUtil.sendLocalBroadcast("event:ui:full_dialog_dismiss");

        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both listeners are removed while paused and reinstalled in onResume, so popup touches
        // are handled only between resume and pause.
        mRoundedPopup.setOnInterceptTouchListener(null);
        mRoundedPopup.setOnTouchListener(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        mRoundedPopup.setOnInterceptTouchListener(new PopupInterceptTouchListener(this, 0));
        mRoundedPopup.setOnTouchListener(touchListener);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onStart()
    {
        // superOnStart skips the base class's hit test on mLayout; this override installs its own
        // on the rounded popup instead.
        this.superOnStart();
        ViewHelper.setTouchHitTest(getView(), mRoundedPopup, new DialogTouchHandler(this, 10));
        // The popup's resting top margin is captured here, and animateSlideOut animates the
        // popup's y back to it.
        topMargin = ViewHelper.getTopMargin(mRoundedPopup);
        // A new detector is built on each start around the same gesture listener.
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

//endregion

//region UI
//--------------------------------------------------------------------------------------------------

    @Override
    public void dismiss()
    {
        // Every plain dismiss goes through the dirty check with the default animation and without
        // forcing.
        animateDismiss(-1, false);
    }

    /**
     * A dirty fragment blocks the dismiss and the popup slides back, unless markDirty forces it.
     * A toggle of 1 picks the upward exit animation.
     */
    public final void animateDismiss(int toggle, boolean markDirty)
    {
        MBFragment activeFragment = getCurrentFragment();
        // A null current fragment counts as clean.
        boolean isFragmentDirty = activeFragment != null && activeFragment.isDirty();

        if (isFragmentDirty && !markDirty) {
            // The dirty listener, when present, runs before the popup moves back, and the dialog
            // stays open.
            if (activeFragment.hasDirtyListener())
                activeFragment.getDirtyListener().run();
            animateSlideOut();
        }
        else if (isDismissEnabled())
        {
            int popupDownOut = (toggle == 1)
                    ? 2130772027
                    : 2130772024;
            // When dismissal is disabled nothing happens here. Otherwise DismissFullScreenAction
            // runs after the 200 ms exit animation and receives markDirty.
            AnimationHelper.runAnimation(mRoundedPopup,
                    new DismissFullScreenAction(this, markDirty),
                    popupDownOut, 200);
        }
    }

    public void cancelDismiss()
    {
        // Shows the popup again and clears any animation still running on it, such as one started
        // by animateDismiss.
        ViewHelper.showViews(mRoundedPopup);
        mRoundedPopup.clearAnimation();
    }

    @Override
    public void onBackPressed()
    {
        // With the back button disabled the press is swallowed and nothing else runs.
        if (!mEnableBackButton)
        {
            return;
        }

        MBFragment activeFragment = getCurrentFragment();

        // Web and onboarding screens receive the press themselves; every other screen goes to the
        // base dialog handling.
        if (activeFragment instanceof WebFragment) {
            ((WebFragment) activeFragment).onBackPressed();
        } else if (activeFragment instanceof InternalOnboardingContainerFragment) {
            ((InternalOnboardingContainerFragment) activeFragment).onBackPressed();
        }  else {
            super.onBackPressed();
        }
    }

    public final void animateSlideOut()
    {
        // Only y is animated, to the topMargin read in onStart; before onStart runs, topMargin is
        // 0.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", topMargin);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mRoundedPopup, pvhY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void pushFragment(MBFragment fragment, boolean addToBackStack,
                             FragmentAnimation animation)
    {
        // Only component fragments are given this dialog as their container host; other
        // MBFragments are pushed unchanged.
        if (fragment instanceof BaseComponentFragment) {
            ((BaseComponentFragment) fragment).attachContainerHost(this);
        }

        super.pushFragment(fragment, addToBackStack, animation);
    }

    @Override
    public void pushFragment(MBFragment fragment, boolean addToBackStack,
                             FragmentAnimation animation, boolean push)
    {
        if (fragment instanceof BaseComponentFragment) {
            ((BaseComponentFragment) fragment).attachContainerHost(this);
        }

        super.pushFragment(fragment, addToBackStack, animation, push);
    }
//endregion

//region HOOKS
//--------------------------------------------------------------------------------------------------

    @Override
    public BaseComponentFragment onCreateInitialContainer()
    {
        // Returns null; this dialog takes its first screen from initialFragment in onCreateView
        // instead.
        return null;
    }
//endregion

//region PRIVATE
//--------------------------------------------------------------------------------------------------

    public final DragDismissTouchListener touchListener = new DragDismissTouchListener(this);

    public void removeTitleComponent() {
        // Does nothing when no title is attached. Otherwise it clears the static title and removes
        // this dialog's title view.
        if (titleComponent != null) {
            titleComponent = null;
            ViewHelper.removeViews(titleView);
        }
    }

    public void setTopBarOverContainer(boolean enable)
    {
        RelativeLayout.LayoutParams params =
                ((RelativeLayout.LayoutParams)mContainerLayout.getLayoutParams());

        // If they're passing in enable = true, we want to remove the below rule and bring the
        // title to front. Otherwise, add the below rule.
        if (enable) {
            params.removeRule(RelativeLayout.BELOW);
            // Needs a title component to be attached; bringing its root view to front draws it
            // over the container once they overlap.
            titleComponent.getRootView().bringToFront();
        }
        else params.addRule(RelativeLayout.BELOW, R.id.dialog_title_component);

        // Setting the params again makes the container pick up the changed rule.
        mContainerLayout.setLayoutParams(params);
    }

//--------------------------------------------------------------------------------------------------

    public float dragY;
    /**
     * Resting y position of the popup, read in onStart and used as the slide-back target.
     */
    public float topMargin;
    public float dragStartY;

    /**
     * Created in onStart, so it is null until the first start.
     */
    public GestureDetectorCompat gestureDetector;
    public View titleView;
    /**
     * Built once per dialog and reused by each gesture detector created in onStart.
     */
    public final DialogGestureListener gestureListener = new DialogGestureListener(this, 0);
//endregion
}
