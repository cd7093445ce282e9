package app.tasks;

/**
 * A list owner that MultiTaskRunnable (variant 0) scrolls to a position; the class the shrinker merged
 * here is not known, so only the role is declared.
 */
public interface MessageReactionLambda {
	void smoothScrollToPosition(int position);
}
