/*
 * Runs as an action that passes the wrapped comment's id to the wrapped consumer, through
 * MNCallback.safeInvoke.
 */
package app.actions2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.content.shared.data.Comment;

import java.io.Serializable;

public final class CommentIdAction implements MNAction, Serializable {
    public final int kind;
    public final MNConsumer consumer;
    public final Comment comment;

    public CommentIdAction(MNConsumer consumer, Comment comment, int kind) {
        this.kind = kind;
        this.consumer = consumer;
        this.comment = comment;
    }

    @Override
    public final void runThrows() {
        int kind = this.kind;
        Comment comment = this.comment;
        // The kind 0 branch and the default branch do the same thing, so the value of kind never
        // changes the outcome: each run reads comment.getId() and hands it to the consumer.
        switch (kind) {
            case 0:
                Long id = comment.getId();
                // The id is passed as a boxed Long exactly as the comment returns it, with no
                // conversion or check on the value.
                MNCallback.safeInvoke(this.consumer, id);
                return;
            default:
                Long id2 = comment.getId();
                MNCallback.safeInvoke(this.consumer, id2);
                return;
        }
    }
}
