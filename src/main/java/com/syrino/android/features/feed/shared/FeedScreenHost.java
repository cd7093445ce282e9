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

    /** A video the screen's content asked to play (an event description's YouTube link hands its video id): it plays. */
    default void addVideo(Object video) {
        if (!(video instanceof String)) return;
        com.syrino.android.data.json.HeaderVideoData data = new com.syrino.android.data.json.HeaderVideoData();
        data.type = com.syrino.android.data.models.VideoSource.TYPE_YOUTUBE;
        data.url = (String) video;
        com.syrino.android.data.models.VideoSource.createFromHeader(data).play();
    }

    /** Copies [text] to the clipboard and confirms it with [message]. */
    default void copyToClipboard(String text, MNString message) {
        Context context = TechDebt.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        ToastUtil.showSuccess(message);
    }

    /**
     * A card's more button: the post's more menu (the short one while its video is processing). Editing opens the
     * composer; a post removed, hidden or moved leaves the feeds; a changed post is redrawn in them.
     */
    default void onMoreClicked(PostCard postCard) {
        com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.models.utils.MoreMenuResult> onResult = result -> {
            switch (result.getMenuAction()) {
                case 1: com.syrino.android.features.feed.models.Feed.INSTANCE.refreshCard(postCard); break;
                case 6: com.syrino.android.features.feed.screens.PostFragment.fromPostCard(postCard).show(); break;
                case 7: case 8: com.syrino.android.features.feed.models.Feed.INSTANCE.removeCard(postCard); break;
                default: break;
            }
        };
        if ("processing".equals(postCard.getPostStatus())) com.syrino.android.ui.utils.DialogUtil.showProcessingPostMoreMenu(postCard, onResult);
        else com.syrino.android.ui.utils.DialogUtil.showRootMoreMenu(TechDebt.getContext(), postCard, getHostContext(), onResult);
    }

    default void openPost(long postId, String postType) {
        new PostNavigationBuilder().withPostId(postId).go();
    }

    /** A web UI link a card asked for (e.g. an event's state change): shown in the in-app web screen. */
    default void openWebUiUri(String uri) {
        com.syrino.android.features.webui.WebUiNavigator.Companion.inNetwork().custom(MNString.EMPTY, uri).show(null, null);
    }

    default void setWebViewDrivenContentLoaded(boolean loaded) { }

    /** A child of the feed (e.g. a horizontal carousel) started or stopped taking the touch. */
    default void onChildComponentScrollStateChanged(boolean isConsuming) { }

    /** A tap on an event card's title or text: the event's post opens. */
    default void showEventDetails(Object event) {
        if (event instanceof com.syrino.android.data.models.Event) openPost(((com.syrino.android.data.models.Event) event).getId(), "event");
    }
}
