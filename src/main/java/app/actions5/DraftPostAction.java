/*
 * Action that finishes a quick-post draft and then reports Boolean.TRUE to onDone. Variant 0 saves
 * the draft to shared preferences. Any other variant deletes the stored draft of the post's kind
 * unless the post is being edited, then resets the post object.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.content.shared.data.DraftQuickPost;

import java.io.Serializable;

public final class DraftPostAction implements MNAction, Serializable {
    public final int variant;
    public final DraftQuickPost post;
    public final MNConsumer onDone;

    public DraftPostAction(DraftQuickPost post, MNConsumer consumer, int i) {
        variant = i;
        this.post = post;
        onDone = consumer;
    }

    @Override
    public final void runThrows() {
        switch (variant) {
            case 0:
                {
                    this.post.saveToSharedPrefs();
                    Boolean result = Boolean.TRUE;
                    // onDone is called without a null check, so it must be non-null in both
                    // branches.
                    onDone.accept(result);
                    return;
                }
            default:
                {
                    DraftQuickPost post = this.post;
                    // A post that is being edited keeps its stored draft. Otherwise the stored
                    // draft chosen by isQuestion is deleted.
                    if (!post.isEditing()) {
                        DraftQuickPost.Companion.deleteDraftQuickPost(post.isQuestion());
                    }
                    post.reset();
                    Boolean result = Boolean.TRUE;
                    onDone.accept(result);
                    return;
                }
        }
    }
}
