/*
 * Keeps a PulsatorLayout's private mIsStarted flag in step with an animator's lifecycle, writing
 * it by name through PrivateMembers. The mode fixed at construction decides which events write it:
 * mode 0 sets it true on start, mode 1 sets it false on end or cancel, and any other mode writes
 * nothing.
 */
package pulsator;

import app.reflect.PrivateMembers;

import android.animation.Animator;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class PulseAnimationListener implements Animator.AnimatorListener {
    
    public final int mode;
    public final PulsatorLayout layout;
    
    public PulseAnimationListener(final PulsatorLayout layout, final int mode) {
        this.mode = mode;
        this.layout = layout;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel and end both clear the flag in mode 1, so a stopped animation reads as not
        // started either way.
        switch (mode) {
            case 1:
                PrivateMembers.set(layout, PulsatorLayout.class, "mIsStarted", false);
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void onAnimationRepeat(Animator animation) {}
    
    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 1:
                PrivateMembers.set(layout, PulsatorLayout.class, "mIsStarted", false);
                break;
            default:
                break;
        }
        
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0:
                PrivateMembers.set(layout, PulsatorLayout.class, "mIsStarted", true);
                break;
            default:
                break;
        }
    }
}
