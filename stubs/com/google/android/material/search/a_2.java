// Stand-in for a class that the original build's shrinker made from material's search bar and that no
// real library holds: the listener of the search bar's on-load fade-in; when the fade-in ends or is
// cancelled, the helper no longer counts it as running.
package com.google.android.material.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class a_2 extends AnimatorListenerAdapter {
    private final Object helper;
    /** Whether the fade-in is still running. */
    public boolean running = true;

    public a_2(Object helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        running = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        running = false;
    }
}
