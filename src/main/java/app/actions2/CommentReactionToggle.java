/*
 * Records or withdraws the current user's emoji reaction on a comment, first in the shared
 * UserReactionsRepository and then on the server. Kind 0 adds the reaction locally and sends
 * updateCommentReaction; any other kind removes it locally and sends deleteCommentReaction. The
 * local repository change comes before the request is sent, so it is visible before any reply
 * arrives. Each request gets a FunctionAction built from callback as its success handler, and a
 * ReactionFailureConsumer holding the comment, both reaction strings, targets and callback as its
 * failure handler. Add builds both handlers with kind 1 and remove builds them with kind 0.
 */
package app.actions2;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.constants.TargetableType;
import com.syrino.android.features.content.shared.data.Comment;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData;
import com.syrino.android.features.reactions.data.UserReactionsRepository;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CommentReactionToggle implements Function0 {
    public final int kind;
    /**
     * Goes into the local reaction record either way, and is the value sent with a delete request.
     */
    public final String reactionKey;
    /**
     * Goes into the local reaction record either way, and is the value sent with an add request.
     */
    public final String reactionLabel;
    public final Comment comment;
    public final Function0 callback;
    /**
     * Only forwarded to the failure handler; invoke itself never reads it.
     */
    public final List targets;

    public CommentReactionToggle(int kind, Comment comment, String reactionKey, String reactionLabel, List targets, Function0 callback) {
        this.kind = kind;
        this.reactionKey = reactionKey;
        this.reactionLabel = reactionLabel;
        this.comment = comment;
        this.callback = callback;
        this.targets = targets;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        switch (this.kind) {
            case 0: {
                Comment.Companion companion = Comment.Companion;
                UserReactionsRepository userReactionsRepository = UserReactionsRepository.INSTANCE;
                CurrentUserEmojiReactionData currentUserEmojiReactionData = new CurrentUserEmojiReactionData(this.reactionKey, this.reactionLabel);
                Comment comment = this.comment;
                // Tagging the record with the comment's id and the COMMENT type ties it to this
                // one comment in the repository.
                currentUserEmojiReactionData.setTargetableId(comment.getId());
                currentUserEmojiReactionData.setTargetableType(TargetableType.COMMENT);
                userReactionsRepository.addReaction(currentUserEmojiReactionData, TargetableType.COMMENT);
                FragmentNavigator fragmentNavigator = FragmentNavigator.INSTANCE;
                SubscriptionHandler subscriptionHandler = fragmentNavigator.getSubscriptionHandler();
                // The post card supplies the space id and post id that the request needs alongside
                // the comment id.
                PostCard card = comment.getCard();
                // The add request carries reactionLabel, while the delete branch sends
                // reactionKey. Both handlers are built here with kind 1.
                NetworkPresenter.updateCommentReaction(subscriptionHandler, card.getOwningSpaceId(), card.getPostId(), comment.getId(), this.reactionLabel, new FunctionAction(this.callback, 1), new ReactionFailureConsumer(1, comment, this.reactionKey, this.reactionLabel, this.targets, this.callback));
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                Comment.Companion companion2 = Comment.Companion;
                UserReactionsRepository userReactionsRepository2 = UserReactionsRepository.INSTANCE;
                CurrentUserEmojiReactionData currentUserEmojiReactionData2 = new CurrentUserEmojiReactionData(this.reactionKey, this.reactionLabel);
                Comment comment2 = this.comment;
                currentUserEmojiReactionData2.setTargetableId(comment2.getId());
                currentUserEmojiReactionData2.setTargetableType(TargetableType.COMMENT);
                // The mirror image of the add branch: the same record is built and then removed
                // rather than added.
                userReactionsRepository2.removeReaction(currentUserEmojiReactionData2, TargetableType.COMMENT);
                FragmentNavigator fragmentNavigator2 = FragmentNavigator.INSTANCE;
                SubscriptionHandler subscriptionHandler2 = fragmentNavigator2.getSubscriptionHandler();
                PostCard card2 = comment2.getCard();
                // The delete request carries reactionKey, and both handlers are built with kind 0,
                // unlike the add branch.
                NetworkPresenter.deleteCommentReaction(subscriptionHandler2, card2.getOwningSpaceId(), card2.getPostId(), comment2.getId(), this.reactionKey, new FunctionAction(this.callback, 0), new ReactionFailureConsumer(0, comment2, this.reactionKey, this.reactionLabel, this.targets, this.callback));
                unit = Unit.INSTANCE;
                break;
            }
        }
        // Both branches end with Unit.INSTANCE, so the value returned never says which path ran or
        // whether the request later succeeded.
        return unit;
    }
}
