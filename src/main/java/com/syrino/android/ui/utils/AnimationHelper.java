/*
 * Static helpers that start view animations: alpha fades, height collapse and expand, margin
 * slides, rotation, resource-loaded animations, fragment transition choices, colour pulses and a
 * scroll-driven shrink-and-fade of RecyclerView items near the edges. Most methods build an
 * Animation or animator, attach a listener from app.actions5 that carries the caller's action, and
 * start it on the given views. Nothing is stored between calls, so when a callback fires depends
 * on those listener classes. collapseView and expandView first check the system animator duration
 * scale, and when it is zero they apply the final state and run the action at once. The fade
 * helpers share one Animation instance across all passed views and skip null entries.
 */
package com.syrino.android.ui.utils;

import app.feed.actions.ActionResultConsumer;

import app.actions5.ColorAnimatorListener;
import app.actions5.AnimationConsumerListener;
import app.actions5.AnimationActionListener;
import app.actions5.AnimationEndListener;
import app.actions5.HeightAnimation;
import app.actions5.CollapseHeightAnimation;
import app.actions5.MarginAlphaAnimation;
import app.actions5.RightMarginAnimation;
import app.actions5.ScaleBounceListener;
import app.actions5.NavigationAction;
import app.actions5.SunkEdgesScrollListener;
import app.callbacks.dispatch2.ActionConsumer;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.Config;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.presenters.utils.MathUtil;
import com.syrino.android.presenters.utils.RxUtil;

public class AnimationHelper
{
    /**
     * Fractions of 1.0 for callers to use as alpha, scale or progress values; PERCENT_130 is above
     * one, as scale targets can be.
     */
    public static final float PERCENT_0 = 0.0f;
    public static final float PERCENT_10 = 0.1f;
    public static final float PERCENT_20 = 0.2f;
    public static final float PERCENT_30 = 0.3f;
    public static final float PERCENT_40 = 0.4f;
    public static final float PERCENT_50 = 0.5f;
    public static final float PERCENT_60 = 0.6f;
    public static final float PERCENT_70 = 0.7f;
    public static final float PERCENT_80 = 0.8f;
    public static final float PERCENT_85 = 0.85f;
    public static final float PERCENT_90 = 0.90f;
    public static final float PERCENT_99 = 0.99f;
    public static final float PERCENT_100 = 1.0f;
    public static final float PERCENT_130 = 1.3f;

    /**
     * MAX_ALPHA also serves as the full scale of 1.0 in applySunkEdge.
     */
    public static final float MIN_ALPHA = 0.0f;
    public static final float MAX_ALPHA = 1.0f;

    public static final float DISMISS_RATIO = 0.6f;

    /**
     * Used as the exponent in applySunkEdge; because it is below 1, raising a value between 0 and
     * 1 to it lifts that value toward 1.
     */
    public static final float CURVE_RATE = 0.4f;
    public static final float PARALLAX_EFFECT_MULTIPLIER = 0.6f;
    public static final long FADE_SPEED_INSTANT = 1L;
    /**
     * Default duration in milliseconds for the fades, rotateImageView, runAnimation and
     * slideOutToRightEdge.
     */
    public static final long FADE_SPEED_FAST = 300L;

    public static final long HIGHLIGHT_DURATION_MS = 4000L;

    public static final float SPLASH_CHOOSER_SPRING_STIFFNESS = 70F;

    public static final float INTERPOLATOR_ACCELERATION_FACTOR = 2.0f;

    public static final float FLING_VELOCITY = 0.11f;

    /**
     * Reads the global animator duration scale with a default of 0, so a device that has no such
     * setting counts as having animations disabled; any scale at or below zero returns true.
     */
    public static boolean animationsAreDisabled(Context context)
    {
        float settingDuration = Settings.Global.getFloat(
            context.getContentResolver(),
            Settings.Global.ANIMATOR_DURATION_SCALE,
            0);

        return settingDuration <= 0;
    }

    public static void fadeInSetup(View view)
    {
        view.setAlpha(0.0f);
    }

    /**
     * Null entries are skipped, so callers may pass views that are not always inflated.
     */
    public static void setAlpha(float alpha, View... views)
    {
        for (View view : views)
        {
            if (view == null) continue;
            view.setAlpha(alpha);
        }
    }

    public static void setMaxAlpha(View... views)
    {
        setAlpha(MAX_ALPHA, views);
    }

    public static void fadeIn(long duration, View... views)
    {
        fadeIn(duration, RxUtil.getEmptyAction(), views);
    }

    /**
     * A zero-length 1-to-0 alpha animation with fillAfter leaves each view drawn fully transparent
     * straight away, while the view's own alpha property is left unchanged.
     */
    public static void restoreFadeOut(View... views)
    {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        for (View view : views)
        {
            if (view != null)
            {
                view.startAnimation(anim);
            }
        }
        anim.setDuration(0);
        anim.setFillAfter(true);
    }

    public static void fadeIn(MNAction action, View... views)
    {
        fadeIn(FADE_SPEED_FAST, action, views);
    }

    /**
     * One AlphaAnimation is shared by every non-null view, and fillAfter keeps them drawn opaque
     * after it ends; the listener gets the whole view array, nulls included.
     */
    public static void fadeIn(long duration, MNAction action, View... views)
    {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setAnimationListener(new AnimationActionListener(1, action, views));
        for (View view : views)
        {
            if (view != null)
            {
                view.startAnimation(anim);
            }
        }
        anim.setDuration(duration);
        anim.setFillAfter(true);
    }

    public static void fadeIn(View... views)
    {
        fadeIn(FADE_SPEED_FAST, views);
    }

    /**
     * The action is wrapped in an ActionConsumer and passed in the end-consumer slot; the start
     * and repeat slots get ActionResultConsumer instances.
     */
    public static void fadeOut(MNAction action, View... views)
    {
        fadeOut(FADE_SPEED_FAST, new ActionResultConsumer(12),
            new ActionConsumer(20, action),
            new ActionResultConsumer(12), views);
    }

    /**
     * All three listener consumers are null here.
     */
    public static void fadeOut(long duration, View... views)
    {
        fadeOut(duration, null, null, null, views);
    }

    public static void fadeOut(View... views)
    {
        fadeOut(FADE_SPEED_FAST, views);
    }

    /**
     * With animations disabled the view is hidden at once and the action runs at once, as in
     * expandView.
     */
    public static void collapseView(View view, MNAction action)
    {
        if (animationsAreDisabled(view.getContext()))
        {
            view.setVisibility(View.GONE);
            view.requestLayout();
            MNCallback.safeInvoke(action);
            return;
        }
        // The collapse starts from the last measured height, so the view should already have been
        // laid out.
        final int initHeight = view.getMeasuredHeight();

        Animation animation = new CollapseHeightAnimation(view, action, initHeight);
        //noinspection IntegerDivisionInFloatingPointContext
        animation.setDuration((int)(initHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Measures the view's natural height, then grows it from 1 px to that height, running the
     * action through AnimationEndListener; the parent must be a View.
     */
    public static void expandView(View view, MNAction action)
    {
        if (animationsAreDisabled(view.getContext()))
        {
            view.setVisibility(View.VISIBLE);
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.requestLayout();
            MNCallback.safeInvoke(action);
            return;
        }

        // Measures at exactly the parent's width with unbounded height to get the height the
        // content wants; the parent must already have a width, or the content is measured at width
        // 0.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // Height is set to 1 before the view becomes visible, so it starts nearly collapsed
        // instead of at its old layout height.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new HeightAnimation(view, targetHeight);
        animation.setAnimationListener(new AnimationEndListener(1, action));
        //noinspection IntegerDivisionInFloatingPointContext
        animation.setDuration((int)(targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Animates the View rotation property in degrees from startValue to endValue over 300 ms, with
     * no end callback.
     */
    public static void rotateImageView(final ImageView imageView, final float startValue,
                                       final float endValue)
    {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation",
            startValue, endValue);
        rotation.setDuration(FADE_SPEED_FAST);
        rotation.start();
    }

    /**
     * dp is a dimension resource id resolved to pixels, and speed is in milliseconds;
     * clearAnimation first stops any animation still running on the view.
     */
    public static void animateLeftMargin(View view, @DimenRes int dp, int speed)
    {
        view.clearAnimation();
        int toValue = ViewKt.resolveDimen(view, dp);
        if (ViewHelper.getLeftMargin(view) == toValue)
        {
            return;
        }
        // A current margin of 0 starts the animation from the size_2dp dimension instead;
        // otherwise it starts from the current left margin.
        int fromValue = ViewHelper.getLeftMargin(view) == 0 ? ViewKt.resolveDimen(view, R.dimen.size_2dp)
            : ViewHelper.getLeftMargin(view);

        Animation spaceAnimation = new MarginAlphaAnimation(view, toValue, fromValue, 0);
        spaceAnimation.setDuration(speed);
        view.startAnimation(spaceAnimation);
    }

    public static void animateRightMargin(View view, @DimenRes int dp, long speed)
    {
        view.clearAnimation();
        int toValue = ViewKt.resolveDimen(view, dp);
        // The start value is the current right margin, and the call returns early when the view is
        // already at the target.
        int fromValue = ViewKt.getRightMargin(view);
        if (fromValue == toValue)
        {
            return;
        }

        // The last argument is the distance to travel: going from 40 px to 16 px passes 24, and
        // growing the margin passes a negative value.
        Animation spaceAnimation = new RightMarginAnimation(view, toValue, fromValue,
            fromValue - toValue);
        spaceAnimation.setDuration(speed);
        view.startAnimation(spaceAnimation);
    }

    /**
     * Any consumer may be null, as the shorter overloads pass. fillAfter keeps the views drawn
     * transparent although their alpha property stays as it was.
     */
    public static void fadeOut(long duration, MNConsumer<? super Animation> startConsumer,
                               MNConsumer<? super Animation> endConsumer, MNConsumer<? super Animation> repeatConsumer,
                               View... views)
    {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setAnimationListener(new AnimationConsumerListener(startConsumer, endConsumer,
            repeatConsumer));
        for (View view : views)
        {
            if (view != null)
            {
                view.startAnimation(animation);
            }
        }
        animation.setDuration(duration);
        animation.setFillAfter(true);
    }

    public static void runAnimation(View view, MNAction action, @AnimRes int animRes)
    {
        runAnimation(view, action, animRes, FADE_SPEED_FAST);
    }

    /**
     * A null view is ignored. The resource is loaded with the application context, and its XML
     * duration is replaced by speed.
     */
    public static void runAnimation(View view, MNAction action, @AnimRes int animRes, long speed)
    {
        if (view == null)
        {
            return;
        }
        Animation zoomWobbleAnimation = AnimationUtils.loadAnimation(MBApplication.getContext(),
            animRes);
        zoomWobbleAnimation.setAnimationListener(
            new AnimationActionListener(0, action, view));
        zoomWobbleAnimation.setDuration(speed);
        view.startAnimation(zoomWobbleAnimation);
    }

    public static void zoomWobbleView(View view)
    {
        zoomWobbleView(new NavigationAction(9), view);
    }

    /**
     * Keeps the duration from the fast_wobble_zoom resource; unlike runAnimation it has no null
     * check, so the view must be non-null.
     */
    public static void zoomWobbleView(MNAction action, View view)
    {
        Animation animation = AnimationUtils.loadAnimation(MBApplication.getContext(),
            R.anim.fast_wobble_zoom);
        animation.setAnimationListener(new AnimationEndListener(0, action));
        view.startAnimation(animation);
    }

    /**
     * Builds a new drawable, and the source is not modified. For 3 frames, i=0 takes frame 2, i=1
     * frame 1 and i=2 frame 0, each with its own duration; zero frames give an empty drawable with
     * the same one-shot flag.
     */
    public static AnimationDrawable reverseAnimation(AnimationDrawable animationDrawable)
    {
        AnimationDrawable animationDrawableReverse = new AnimationDrawable();
        int frameCount = animationDrawable.getNumberOfFrames();
        for (int i = 0; i < frameCount; i++)
        {
            animationDrawableReverse.addFrame(animationDrawable.getFrame(frameCount - i - 1),
                animationDrawable.getDuration(frameCount - i - 1));
        }
        animationDrawableReverse.setOneShot(animationDrawable.isOneShot());
        return animationDrawableReverse;
    }

    /**
     * The four ids are enter, exit, popEnter and popExit; a type not listed leaves the transaction
     * unchanged, and a null type throws from the switch.
     */
    public static void setFragmentAnimation(FragmentTransaction fragmentTransaction, FragmentAnimation animationType)
    {
        switch (animationType)
        {
            case SLIDE_RIGHT:
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                    R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case SLIDE_LEFT:
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
                    R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case SLIDE_LEFT_IN_OUT:
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
                    R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case FADE:
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                    R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }
    
    /**
     * First-item sinking is always turned off here, and only the last-item flag is passed on.
     */
    public static void sinkingEdges(RecyclerView recyclerView, boolean noSink)
    {
        sinkingEdges(recyclerView, true, noSink);
    }

    public static void sinkingEdges(RecyclerView recyclerView, boolean noSinkFirst, boolean noSinkLast)
    {
        // Each call adds another scroll listener, so calling this twice on one RecyclerView stacks
        // two listeners.
        recyclerView.addOnScrollListener(new SunkEdgesScrollListener(recyclerView, noSinkFirst, noSinkLast));
    }

    /**
     * The adapter must be set. The loop runs over child indices up to the item count, or one fewer
     * when noSinkLast is false, and children past those attached come back null and are skipped.
     */
    public static void applySunkEdges(RecyclerView recyclerView, boolean noSinkFirst, boolean noSinkLast)
    {
        int max = recyclerView.getAdapter().getItemCount();
        max = noSinkLast ? max : max - 1;
        for (int i = 0; i < max; i++)
        {
            View itemView = recyclerView.getChildAt(i);
            // Only child 1 can be exempted, and only when noSinkFirst is false and child 0 is the
            // adapter's first item.
            boolean needsNoSink = !noSinkFirst && i == 1 && recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0;
            if (itemView != null)
            {
                applySunkEdge(itemView, needsNoSink);
            }
        }
    }

    /**
     * Shrinks and fades a view whose visible width fraction is at or below 0.3; otherwise it
     * restores full scale and alpha.
     */
    public static void applySunkEdge(View animationView, boolean noSink)
    {
        final float PROPORTION_THRESHOLD = 0.3f;
        final float TRANSPARENCY_FACTOR = 0.5f;
        final float SCALE_FACTOR = 0.7f;

        float percentVisible = ViewHelper.calculateVisibility(animationView).getWidthPercent();

        // noSink forces the full-size branch whatever the visibility.
        boolean itemIsNotVisible = percentVisible <= PROPORTION_THRESHOLD && !noSink;
        if (itemIsNotVisible)
        {
            // Worked example: at 0.0 visible, 0.7 raised to 0.4 is about 0.87, giving scale 0.87
            // and alpha 0.5; at 0.3, 1.0 raised to 0.4 is 1.0, giving scale 1 and alpha 0.8.
            float easedProportion = (float)Math.pow(percentVisible + (double) SCALE_FACTOR,
                CURVE_RATE);
            // The eased value is passed to MathUtil.clamp with bounds 0.7 and 1.0.
            float scale = MathUtil.clamp(easedProportion, SCALE_FACTOR, MAX_ALPHA);
            animationView.setScaleX(scale);
            animationView.setScaleY(scale);
            animationView.setAlpha(percentVisible + TRANSPARENCY_FACTOR);
        }
        else
        {
            animationView.setScaleX(MAX_ALPHA);
            animationView.setScaleY(MAX_ALPHA);
            animationView.setAlpha(MAX_ALPHA);
        }
    }

    /**
     * Moves the view right by 80% of the screen width while shrinking it to 0.85 over 300 ms;
     * slideInFromRightEdge animates the same properties back.
     */
    public static void slideOutToRightEdge(View view)
    {
        view.animate()
            .scaleX(0.85f)
            .scaleY(0.85f)
            .translationX(Config.getScreenWidthDeprecated() * 0.8f)
            .setDuration(FADE_SPEED_FAST)
            .start();
    }

    /**
     * Returns scale and translation to their resting values over 200 ms, undoing
     * slideOutToRightEdge.
     */
    public static void slideInFromRightEdge(View view)
    {
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .translationX(0)
            .setDuration(200)
            .start();
    }

    /**
     * The pivot is in absolute pixels at the view's centre, so a view not yet laid out pivots at
     * 0,0. It scales 1 to 1.3 over 200 ms with anticipate-overshoot tension 2, and
     * ScaleBounceListener receives the same pivot.
     */
    public static void playBeatAnimation(View view)
    {
        float centerX = view.getWidth() / 2.0f;
        float centerY = view.getHeight() / 2.0f;

        final Animation scaleAnim = new ScaleAnimation(1, 1.3f,
            1, 1.3f,
            centerX, centerY);
        scaleAnim.setDuration(200);
        scaleAnim.setInterpolator(new AnticipateOvershootInterpolator(INTERPOLATOR_ACCELERATION_FACTOR));
        view.startAnimation(scaleAnim);
        scaleAnim.setAnimationListener(new ScaleBounceListener(view, centerX, centerY));
    }

    /**
     * A null view returns without effect. Two colour animators are built, strong-to-base and
     * base-to-strong, but only the strong-to-base fade is started here.
     */
    public static void popGlow(View view,
                               @ColorInt int color,
                               @ColorInt int strongColor,
                               long fadeDuration,
                               long strengthenDuration,
                               MNAction onAnimationEnd)
    {
        if (view == null)
        {
            return;
        }

        ValueAnimator strengthenAnimation = ValueAnimator
            .ofObject(new ArgbEvaluator(), color, strongColor);
        strengthenAnimation.setDuration(strengthenDuration);
        // This listener carries onAnimationEnd and the target colour strongColor.
        strengthenAnimation.addUpdateListener(new ColorAnimatorListener(strengthenAnimation, view,
            strongColor, onAnimationEnd, 0));

        ValueAnimator fadeAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), strongColor, color);
        fadeAnimation.setDuration(fadeDuration);
        // The fade's listener is handed strengthenAnimation, so any sequencing between the two
        // animators happens inside ColorAnimatorListener.
        fadeAnimation.addUpdateListener(new ColorAnimatorListener(fadeAnimation, view, color,
            strengthenAnimation, 1));
        fadeAnimation.start();
    }
}
