/*
 * Wraps a share listener so that share-sheet callbacks still reach it, while the universal object
 * records a share event. Launch and dismiss callbacks are forwarded only when a listener is
 * present. A share response records the event with either the shared link or the error message,
 * then forwards. A channel choice is forwarded; if the listener is the extended kind and asks for
 * it, the short link builder is refilled from the universal object and link properties and set
 * back on the share sheet builder.
 */
package app.share.branch;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.BranchShareSheetBuilder;
import io.branch.referral.BranchShortLinkBuilder;
import io.branch.referral.Defines;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;

public final class ShareLinkListenerWrapper implements Branch.BranchLinkShareListener {
    /**
     * Handed to the extended listener and used to refill the short link builder when a channel is
     * chosen.
     */
    public final LinkProperties linkProperties;
    /**
     * May be null; then the share event is still recorded, but nothing is forwarded and no link is
     * rebuilt.
     */
    public final Branch.BranchLinkShareListener listener;
    /**
     * Supplies the short link builder for a rebuild and takes it back afterwards.
     */
    public final BranchShareSheetBuilder shareBuilder;
    public final BranchUniversalObject universalObject;

    public ShareLinkListenerWrapper(BranchUniversalObject branchUniversalObject, Branch.BranchLinkShareListener branchLinkShareListener, BranchShareSheetBuilder branchShareSheetBuilder, LinkProperties linkProperties2) {
        this.universalObject = branchUniversalObject;
        this.listener = branchLinkShareListener;
        this.shareBuilder = branchShareSheetBuilder;
        this.linkProperties = linkProperties2;
    }

    @Override
    public void onShareLinkDialogLaunched() {
        Branch.BranchLinkShareListener branchLinkShareListener = this.listener;
        if (branchLinkShareListener != null) {
            branchLinkShareListener.onShareLinkDialogLaunched();
        }
    }

    @Override
    public void onShareLinkDialogDismissed() {
        Branch.BranchLinkShareListener branchLinkShareListener = this.listener;
        if (branchLinkShareListener != null) {
            branchLinkShareListener.onShareLinkDialogDismissed();
        }
    }

    @Override
    public void onLinkShareResponse(String str, String str2, BranchError branchError) {
        // Holds exactly one entry: the link on success, or the error message on failure.
        HashMap hashMap = new HashMap();
        if (branchError == null) {
            hashMap.put(Defines.Jsonkey.SharedLink.getKey(), str);
        } else {
            hashMap.put(Defines.Jsonkey.ShareError.getKey(), branchError.getMessage());
        }
        // The event is recorded before the listener is called, so it is logged even if the
        // listener throws.
        this.universalObject.userCompletedAction(BRANCH_STANDARD_EVENT.SHARE.getName(), hashMap);
        Branch.BranchLinkShareListener branchLinkShareListener = this.listener;
        if (branchLinkShareListener != null) {
            branchLinkShareListener.onLinkShareResponse(str, str2, branchError);
        }
    }

    @Override
    public void onChannelSelected(String str) {
        Branch.BranchLinkShareListener branchLinkShareListener = this.listener;
        if (branchLinkShareListener != null) {
            branchLinkShareListener.onChannelSelected(str);
        }
        // instanceof is false for null, so a missing listener skips the rebuild; an extended
        // listener gets the plain channel callback first and then the extended one.
        if (this.listener instanceof Branch.ExtendedBranchLinkShareListener) {
            Branch.ExtendedBranchLinkShareListener extendedBranchLinkShareListener = (Branch.ExtendedBranchLinkShareListener) this.listener;
            BranchUniversalObject branchUniversalObject = this.universalObject;
            LinkProperties linkProperties2 = this.linkProperties;
            // The extended listener may ask for the link to be rebuilt for the chosen channel.
            if (extendedBranchLinkShareListener.onChannelSelected(str, branchUniversalObject, linkProperties2)) {
                BranchShareSheetBuilder branchShareSheetBuilder = this.shareBuilder;
                // The existing builder is filled in place rather than replaced by a new one.
                BranchShortLinkBuilder shortLinkBuilder = branchShareSheetBuilder.getShortLinkBuilder();
                // The builder is filled by the universal object's private getLinkBuilder, reached by reflection.
                try {
                    java.lang.reflect.Method getLinkBuilder = BranchUniversalObject.class.getDeclaredMethod("getLinkBuilder", BranchShortLinkBuilder.class, LinkProperties.class);
                    getLinkBuilder.setAccessible(true);
                    getLinkBuilder.invoke(this.universalObject, shortLinkBuilder, linkProperties2);
                } catch (ReflectiveOperationException e) {
                    // Any reflection failure, such as the method not being found, escapes this
                    // callback as an unchecked IllegalStateException.
                    throw new IllegalStateException(e);
                }
                // Hands the refilled builder back so the share sheet uses the link built for the
                // chosen channel.
                branchShareSheetBuilder.setShortLinkBuilderInternal(shortLinkBuilder);
            }
        }
    }
}
