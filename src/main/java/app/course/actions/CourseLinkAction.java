/*
 * Acts on a course link string by mode: mode 0 only logs it as a progress link that was navigated
 * to, mode 1 starts a background download of the asset it names, and any other mode hands it to
 * the URL handler.
 */
package app.course.actions;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.utils.IntercomUtil;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.features.media.AssetHandler;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.ui.dialogs.ViewImageDialog;

import java.io.Serializable;

import timber.log.Timber;

public final class CourseLinkAction implements MNAction, Serializable {
    public final int mode;
    public final String link;

    /**
     * This constructor takes the link first and the mode second.
     */
    public CourseLinkAction(String str, int i) {
        this.mode = i;
        this.link = str;
    }

    @Override
    public final void runThrows() {
        int i = this.mode;
        String str = this.link;
        // 0: log the progress link, 1: download the asset, otherwise: open the link
        switch (i) {
            case 0:
                Timber.Forest.d("TableOfContents: Navigated to progress link " + str);
                return;
            case 1:
                ViewImageDialog.Companion companion = ViewImageDialog.Companion;
                AssetHandler.downloadFileInBackground(AssetData.Companion.createForDownload(str));
                return;
            default:
                IntercomUtil intercomUtil = IntercomUtil.INSTANCE;
                UrlUtil.handleUrl(str);
                return;
        }
    }
}
