/*
 * Base for a Visibility transition whose animator is built from pluggable
 * VisibilityAnimatorProvider objects. createAnimator asks the primary, secondary and additional
 * providers for an appear or disappear animator and plays them together in one AnimatorSet. When
 * the transition's duration and interpolator are unset, it fills them in from theme attributes.
 * Subclasses choose those attributes by overriding getDurationAttr and getInterpolatorAttr. The
 * base class returns 0 for both, which switches the theme lookup off.
 */
package transitions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.RectF;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.transition.platform.VisibilityAnimatorProvider;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AnimatingVisibility extends Visibility {
    /**
     * Providers in this list are asked after the primary and secondary ones, and the list is read
     * again on each createAnimator call.
     */
    public final ArrayList additionalProviders = new ArrayList();
    public final VisibilityAnimatorProvider primaryProvider;
    /**
     * Unlike the primary provider this field is not final, so it may be replaced or set to null,
     * and a null provider is skipped.
     */
    public VisibilityAnimatorProvider secondaryProvider;

    public AnimatingVisibility(VisibilityAnimatorProvider visibilityAnimatorProvider, VisibilityAnimatorProvider visibilityAnimatorProvider2) {
        this.primaryProvider = visibilityAnimatorProvider;
        this.secondaryProvider = visibilityAnimatorProvider2;
    }

    /**
     * A null provider, or a provider that returns a null animator, adds nothing, so the list holds
     * only real animators.
     */
    public static void addAnimatorIfNeeded(ArrayList list, VisibilityAnimatorProvider visibilityAnimatorProvider, ViewGroup viewGroup, View view, boolean appearing) {
        if (visibilityAnimatorProvider == null) {
            return;
        }
        Animator animatorCreateAppear = appearing ? visibilityAnimatorProvider.createAppear(viewGroup, view) : visibilityAnimatorProvider.createDisappear(viewGroup, view);
        if (animatorCreateAppear != null) {
            list.add(animatorCreateAppear);
        }
    }

    public final AnimatorSet createAnimator(ViewGroup viewGroup, View view, boolean appearing) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList arrayList = new ArrayList();
        addAnimatorIfNeeded(arrayList, this.primaryProvider, viewGroup, view, appearing);
        addAnimatorIfNeeded(arrayList, this.secondaryProvider, viewGroup, view, appearing);
        Iterator it = this.additionalProviders.iterator();
        while (it.hasNext()) {
            addAnimatorIfNeeded(arrayList, (VisibilityAnimatorProvider) it.next(), viewGroup, view, appearing);
        }
        Context context = viewGroup.getContext();
        int durationAttr = getDurationAttr(appearing);
        RectF rectF = TransitionUtils.EMPTY_RECT;
        // Theme values are only applied when no explicit duration or interpolator was set
        if (durationAttr != 0 && getDuration() == -1) {
            // If the attribute cannot be resolved, the -1 default comes back and the duration is
            // left unset instead of storing -1.
            int iResolveThemeDuration = MotionUtils.resolveThemeDuration(context, durationAttr, -1);
            if (iResolveThemeDuration != -1) {
                setDuration(iResolveThemeDuration);
            }
        }
        int interpolatorAttr = getInterpolatorAttr(appearing);
        TimeInterpolator defaultInterpolator = getDefaultInterpolator();
        // The default interpolator is passed as the fallback for when the theme attribute cannot
        // be resolved.
        if (interpolatorAttr != 0 && getInterpolator() == null) {
            setInterpolator(MotionUtils.resolveThemeInterpolator(context, interpolatorAttr, defaultInterpolator));
        }
        // With everything playing together, the set lasts as long as its longest animator, and an
        // empty list yields a set that does nothing.
        AnimatorSetCompat.playTogether(animatorSet, arrayList);
        return animatorSet;
    }

    public TimeInterpolator getDefaultInterpolator() {
        return AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR;
    }

    public int getDurationAttr(boolean appearing) {
        return 0;
    }

    public int getInterpolatorAttr(boolean appearing) {
        return 0;
    }
}
