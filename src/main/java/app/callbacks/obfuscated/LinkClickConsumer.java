/*
 * Handles a tapped link by normalising its text with UrlUtil.applyScheme and then choosing a
 * route. Deep links and email links go to UrlUtil.handleUrl along with the two stored flags and
 * the callback. Everything else opens in the browser, and in that case the callback is invoked
 * directly with TRUE.
 */
package app.callbacks.obfuscated;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.data.json.LinkData;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

public final class LinkClickConsumer implements MNConsumer, Serializable {
    public final boolean firstHandleUrlArg;
    public final boolean secondHandleUrlArg;
    public final MNConsumer callback;

    public LinkClickConsumer(boolean firstHandleUrlArg, boolean secondHandleUrlArg, MNConsumer mNConsumer) {
        this.firstHandleUrlArg = firstHandleUrlArg;
        this.secondHandleUrlArg = secondHandleUrlArg;
        this.callback = mNConsumer;
    }

    @Override
    public final void acceptThrows(Object obj) {
        // The cast throws ClassCastException if anything other than LinkData is accepted.
        String str = ((LinkData) obj).link;
        char c = UrlUtil.SLASH_CHAR;
        String applyScheme = UrlUtil.applyScheme(str);
        boolean isDeepLink = UrlUtil.isDeepLink(applyScheme);
        MNConsumer mNConsumer = this.callback;
        // Both tests run on the normalised string, so a link missing its scheme is classified
        // after applyScheme has added one.
        if (isDeepLink || UrlUtil.isEmailLink(applyScheme)) {
            UrlUtil.handleUrl(applyScheme, this.firstHandleUrlArg, this.secondHandleUrlArg, mNConsumer);
            return;
        }
        // plain web links go straight to the browser
        LoadingDialog.close();
        MNCallback.safeInvoke(mNConsumer, Boolean.TRUE);
        AppUtil.launchBrowser(applyScheme);
    }
}
