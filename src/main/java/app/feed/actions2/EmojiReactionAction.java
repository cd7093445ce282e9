/*
 * Removes or adds the current user's emoji reaction on a feed post, then runs a completion
 * callback. The kind field picks the branch: 0 removes and any other value adds. Both branches
 * build a CurrentUserEmojiReactionData from the stored key and value, aim it at the post's id with
 * type POST, and hand it to the shared UserReactionsRepository.
 */
package app.feed.actions2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.data.constants.TargetableType;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData;
import com.syrino.android.features.reactions.data.UserReactionsRepository;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public final class EmojiReactionAction implements MNAction, Serializable {
    public final int kind;
    public final String emojiKey;
    public final String emojiValue;
    public final Function0 onComplete;
    public final PostCard postCard;

    /**
     * The last parameter becomes kind. Fields are stored as given with no null checks, so a null
     * postCard or onComplete fails only once runThrows runs.
     */
    public EmojiReactionAction(String emojiKey, String emojiValue, Function0 onComplete, PostCard postCard, int i) {
        kind = i;
        this.emojiKey = emojiKey;
        this.emojiValue = emojiValue;
        this.onComplete = onComplete;
        this.postCard = postCard;
    }

    @Override
    public final void runThrows() {
        switch (kind) {
            case 0: {
                UserReactionsRepository userReactionsRepository = UserReactionsRepository.INSTANCE;
                CurrentUserEmojiReactionData currentUserEmojiReactionData = new CurrentUserEmojiReactionData(emojiKey, emojiValue);
                currentUserEmojiReactionData.setTargetableId(postCard.getPostId());
                TargetableType type = TargetableType.POST;
                currentUserEmojiReactionData.setTargetableType(type);
                userReactionsRepository.removeReaction(currentUserEmojiReactionData, type);
                // onComplete runs only after the repository call returns. If that call throws, the
                // callback is skipped and the exception leaves runThrows.
                onComplete.invoke();
                return;
            }
            default: {
                UserReactionsRepository userReactionsRepository = UserReactionsRepository.INSTANCE;
                CurrentUserEmojiReactionData currentUserEmojiReactionData = new CurrentUserEmojiReactionData(emojiKey, emojiValue);
                currentUserEmojiReactionData.setTargetableId(postCard.getPostId());
                TargetableType type = TargetableType.POST;
                currentUserEmojiReactionData.setTargetableType(type);
                userReactionsRepository.addReaction(currentUserEmojiReactionData, type);
                onComplete.invoke();
                return;
            }
        }
    }
}
