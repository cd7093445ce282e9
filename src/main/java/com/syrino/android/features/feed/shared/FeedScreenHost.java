package com.syrino.android.features.feed.shared;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.syrino.android.TechDebt;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.feed.constants.FeedContext;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.navigation.PostNavigationBuilder;
import com.syrino.android.models.utils.ToastUtil;
import com.syrino.android.ui.components.headers.TitleModel;

import java.io.Serializable;

/**
 * A screen that shows feed cards. Cards call back into their host for navigation, scrolling and
 * styling; EMPTY is the host of a card that is not (yet) shown anywhere.
 */
public interface FeedScreenHost {
    FeedScreenHost EMPTY = new FeedScreenHost() {
        @Override public TitleModel getHostTitle() { return new TitleModel(); }
        @Override public void refreshBranding(MNAction onComplete) { onComplete.run(); }
        @Override public Object refreshHostTitle() { return null; }
        @Override public void registerHostFragmentResultHandler(String requestId, MNBiConsumer<String, Serializable> callback) { }
        @Override public void setHostBackgroundColor(int color) { }
        @Override public void setHostBackgroundImage(String url) { }
        @Override public void toggleHostScrollIntercept(boolean enable) { }
    };

    /** One of the [FeedContext] values. */
    default int getHostContext() { return FeedContext.GLOBAL_FEED; }

    default boolean isHostDetailMode() { return FeedContext.isDetailMode(getHostContext()); }

    TitleModel getHostTitle();

    void refreshBranding(MNAction onComplete);

    /** The result (the refreshed title, if any) is not used. */
    Object refreshHostTitle();

    void registerHostFragmentResultHandler(String requestId, MNBiConsumer<String, Serializable> callback);

    void setHostBackgroundColor(int color);

    void setHostBackgroundImage(String url);

    void toggleHostScrollIntercept(boolean enable);

    default void addVideo(Object video) { }

    /** Copies [text] to the clipboard and confirms it with [message]. */
    default void copyToClipboard(String text, MNString message) {
        Context context = TechDebt.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        ToastUtil.showSuccess(message);
    }

    default void onMoreClicked(PostCard postCard) { }

    default void openPost(long postId, String postType) {
        new PostNavigationBuilder().withPostId(postId).go();
    }

    default void openWebUiUri(String uri) { }

    default void setWebViewDrivenContentLoaded(boolean loaded) { }

    /** A child of the feed (e.g. a horizontal carousel) started or stopped taking the touch. */
    default void onChildComponentScrollStateChanged(boolean isConsuming) { }

    default void showEventDetails(Object event) { }
}
