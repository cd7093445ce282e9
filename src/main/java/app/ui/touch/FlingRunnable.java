/*
 * Drives a fling of a TouchImageView's image as a series of animation frames. The constructor puts
 * the view into the FLING state, reads the current translation from the view's matrix and starts
 * an OverScroller from there with the given velocity. Each run() moves the matrix by how far the
 * scroller advanced since the last frame and posts itself again until the scroller stops.
 */
package app.ui.touch;

import common.ScrollerHolder;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.OverScroller;

import com.ortiz.touchview.ImageActionState;
import com.ortiz.touchview.OnTouchImageViewListener;
import com.ortiz.touchview.TouchImageView;

public final class FlingRunnable implements Runnable {
	public final TouchImageView view;
	// Keeps the OverScroller in its value slot.
	public final ScrollerHolder scroller;
	public int lastX, lastY;

	public FlingRunnable(TouchImageView view, int velocityX, int velocityY) {
		this.view = view;

		view.setState(ImageActionState.FLING);
		Context context = view.getContext();
		ScrollerHolder holder = new ScrollerHolder(13, false);
		OverScroller overScroller = new OverScroller(context);
		holder.value = overScroller;
		scroller = holder;

		view.b_2.getValues(view.r);

		int startX = (int) view.r[Matrix.MTRANS_X];
		int startY = (int) view.r[Matrix.MTRANS_Y];
		int minX, maxX, minY, maxY;

		if (view.f) {
			if (view.h(view.getDrawable()))
				startX -= (int) view.getImageWidth();
		}

		// An image wider than the view may scroll from flush-right to flush-left; for example, a
		// width of 1500 and view.z of 1000 give minX -500 and maxX 0. A narrower image is pinned
		// at startX.
		if (view.getImageWidth() > view.z) {
			minX = view.z - (int) view.getImageWidth();
			maxX = 0;

		} else
			minX = maxX = startX;

		if (view.getImageHeight() > view.A) {
			minY = view.A - (int) view.getImageHeight();
			maxY = 0;

		} else
			minY = maxY = startY;

		overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		lastX = startX;
		lastY = startY;
	}

	@Override
	public void run() {
		// Pinch Zoom Fling listener callback
		OnTouchImageViewListener listener = view.M;
		if (listener != null)
			listener.onMove();

		// The listener above is notified before this check, so it still gets a call on a frame
		// where the fling has already ended.
		if (((OverScroller) scroller.value).isFinished())
			return;

		OverScroller overScroller = (OverScroller) scroller.value;
		// When computeScrollOffset returns false, nothing is reposted, and that is how the frame
		// loop stops.
		boolean running = overScroller.computeScrollOffset();
		if (running) {
			int currX = ((OverScroller) scroller.value).getCurrX();
			int currY = ((OverScroller) scroller.value).getCurrY();
			// Only the change since the previous frame is applied, because postTranslate adds to
			// the matrix's existing translation.
			int deltaX = currX - lastX;
			int deltaY = currY - lastY;
			lastX = currX;
			lastY = currY;

			view.b_2.postTranslate(deltaX, deltaY);
			view.c();
			view.setImageMatrix(view.b_2);
			TouchImageView._access$compatPostOnAnimation(view, this);
		}
	}
}
