package app.ui.touch;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ortiz.touchview.ImageActionState;
import com.ortiz.touchview.OnTouchImageViewListener;
import com.ortiz.touchview.TouchImageView;

/**
 * Animates a double-tap zoom from the current zoom to a target over 500 ms. It reposts itself each
 * frame and moves the tapped point toward viewCenter.
 */
public final class DoubleTapZoomRunnable implements Runnable {
	public final TouchImageView view;
	public final long startTime;
	public final float startZoom, endZoom;
	public final float focusX, focusY;
	public final PointF startTouch;
	public final PointF viewCenter;
	public final boolean stretch;
	public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

	public DoubleTapZoomRunnable(TouchImageView view, float targetZoom,
								 float focusX, float focusY, boolean stretch
	) {
		this.view = view;

		// The state stays ANIMATE_ZOOM until run() reaches t = 1 or finds no drawable.
		view.setState(ImageActionState.ANIMATE_ZOOM);
		startTime = System.currentTimeMillis();
		startZoom = view.getCurrentZoom();
		endZoom = targetZoom;
		this.stretch = stretch;

		// The focus is kept in bitmap coordinates, so it stays on the same image pixel while the
		// zoom changes.
		PointF bitmapPoint = view.transformCoordTouchToBitmap(focusX, focusY, false);
		this.focusX = bitmapPoint.x;
		this.focusY = bitmapPoint.y;

		// Used to translate the image so that the point that was
		// touched gets translated to the center of the view.
		startTouch = view.transformCoordBitmapToTouch(this.focusX, this.focusY);
		viewCenter = new PointF(view.z / 2, view.A / 2);
	}

	@Override
	public void run() {
		// With no drawable, the animation ends here: the state is reset and nothing is reposted.
		if (view.getDrawable() == null) {
			view.setState(ImageActionState.NONE);
			return;
		}

		float t = interpolate();
		double deltaScale = calculateDeltaScale(t);
		view.i(deltaScale, focusX, focusY, stretch);
		translateImageToCenterTouchPosition(t);
		view.b();
		view.setImageMatrix(view.b_2);

		// Pinch Zoom Double tap listener callback
		OnTouchImageViewListener listener = view.M;
		if (listener != null)
			listener.onMove();

		// We haven't hit our target scale yet, so post ourselves
		// again.
		if (t < 1f)
			TouchImageView._access$compatPostOnAnimation(view, this);
		else
			view.setState(ImageActionState.NONE);
	}

	/**
	 * Interpolate between where the image should start and end in order to translate
	 * the image so that the point that is touched is what ends up centered at the end
	 * of the zoom.
	 */
	private void translateImageToCenterTouchPosition(float t) {
		float targetX = (viewCenter.x - startTouch.x) * t + startTouch.x;
		float targetY = (viewCenter.y - startTouch.y) * t + startTouch.y;
		// Each frame measures where the focus sits now and moves it to the interpolated target.
		// This way drift from earlier frames does not build up.
		PointF curr = view.transformCoordBitmapToTouch(focusX, focusY);
		view.b_2.postTranslate(targetX - curr.x, targetY - curr.y);
	}

	/**
	 * Use interpolator to get t
	 */
	private float interpolate() {
		long currTime = System.currentTimeMillis();
		// 500 ms is the duration: 250 ms elapsed gives 0.5. The clamp makes late frames end
		// exactly at endZoom.
		float elapsed = (currTime - startTime) / 500.f;
		elapsed = Math.min(1f, elapsed);
		return interpolator.getInterpolation(elapsed);
	}

	/**
	 * Interpolate the current targeted zoom and get the delta
	 * from the current zoom.
	 */
	private double calculateDeltaScale(float t) {
		// Returns a ratio to the current zoom, not an absolute zoom. Example: from 1 to 3 at t =
		// 0.5 the target is 2; at a current zoom of 1.5 this returns about 1.33.
		double zoom = (double) t * (endZoom - startZoom) + startZoom;
		return zoom / view.getCurrentZoom();
	}
}
