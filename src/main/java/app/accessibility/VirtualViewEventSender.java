package app.accessibility;

import androidx.customview.widget.ExploreByTouchHelper;

/**
 * A view with virtual children (as material's slider, whose private helper the shrinker exposed as
 * touchHelper): MultiTaskRunnable sends accessibility events for its virtual views through it.
 */
public class VirtualViewEventSender {
	public ExploreByTouchHelper touchHelper;
}
