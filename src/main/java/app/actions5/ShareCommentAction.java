/*
 * Shares a comment from the given context: mode 0 logs the choice and first shows a share
 * confirmation dialog, while any other mode opens the share card at once.
 */
package app.actions5;

import android.content.Context;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.features.content.shared.data.Comment;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class ShareCommentAction implements MNAction, Serializable {
    public final int mode;
    /**
     * The same context is used for the confirmation dialog or for the share card, whichever branch
     * runs.
     */
    public final Context context;
    public final Comment comment;

    public ShareCommentAction(Context context, Comment comment, int i) {
        this.mode = i;
        this.context = context;
        this.comment = comment;
    }

    @Override
    public final void runThrows() {
        switch (this.mode) {
            case 0:
                Timber.Forest.d("Share Comment Selected...", new Object[0]);
                DialogUtil.showShareConfirmationDialog(this.context, this.comment);
                break;
            default:
                AppUtil.launchShareCard(this.context, this.comment);
                break;
        }
    }
}
