/*
 * Handles results coming back from reaction and card UI for one post card composite, switching on
 * the kind fixed at construction. Kinds 0, 1 and 3 load the user's reactions for the post from
 * UserReactionsRepository into a mutable list. They pass that list and an emoji to
 * postCard.updateReactions, then redraw the composite's reactions. Kind 2 forwards to
 * onCardClicked, and every higher kind opens a dialog of users who reacted. Kinds 0 and 1 need a
 * String argument, and kinds 3 and above need an EmojiReactionData; a wrong type fails the cast.
 */
package app.feed.callbacks

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.chat.compose.models.PostUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository

internal class PostCardEmojiHandler(
    private val composite: PostCardComposite<*, *, *>,
    private val kind: Int,
) : Function1<Any?, Any> {
    override fun invoke(it: Any?): Any {
        when (kind) {
            0 -> {
                val emoji = it as String


                // This list is a mutable copy, and the same object goes to updateReactions and to
                // both redraws, so any change updateReactions makes to it shows up in the redraw.
                val reactions =
                    UserReactionsRepository.getReactionsByTypeAndId(
                        TargetableType.POST, composite.postCard.postId
                    ).toMutableList()

                composite.postCard.updateReactions(
                    emoji = emoji,
                    userReactions = reactions,
                    callback = ({ isRemoving: Boolean, success: Boolean ->
                        if (success) {
                            composite.updateReactions(
                                composite.postCard.reactions,
                                reactions
                            );
                        }
                    }))
                // Redraws at once without waiting for the callback, so the screen changes before
                // the result is known.
                composite.updateReactions(
                    composite.postCard.reactions,
                    reactions
                )
                return Unit


            }

            1 -> {
                val emoji = it as String
                val reactions =
                    UserReactionsRepository.getReactionsByTypeAndId(
                        TargetableType.POST,
                        composite.postCard.postId
                    )
                        .toMutableList()
                // Unlike kind 0, no redraw follows this call; the screen changes only through the
                // success callback.
                composite.postCard.updateReactions(
                    emoji = emoji,
                    userReactions = reactions,
                    callback = ({ isRemoving: Boolean, success: Boolean ->
                        if (success) {
                            composite.updateReactions(
                                composite.postCard.reactions,
                                reactions
                            )
                        }
                    })
                )
                return Unit;
            }

            2 -> {
                // The argument is ignored; this only forwards the click to the composite.
                composite.onCardClicked()
                return Unit

            }

            3 -> {
                val reactionData = it as EmojiReactionData
                val reactions =
                    UserReactionsRepository.getReactionsByTypeAndId(
                        TargetableType.POST, composite.postCard.postId
                    ).toMutableList()
                // Same flow as kind 0, including the immediate redraw, but the emoji comes from
                // reactionData.baseEmoji.
                composite.postCard.updateReactions(
                    emoji = reactionData.baseEmoji,
                    userReactions = reactions,
                    callback = ({ isRemoving: Boolean, success: Boolean ->
                        if (success) {
                            composite.updateReactions(
                                composite.postCard.reactions,
                                reactions
                            );
                        }
                    }))
                composite.updateReactions(
                    composite.postCard.reactions,
                    reactions
                )
                return Unit

            }

            else -> {
                val reactionData = it as EmojiReactionData
                // The pageable model is given the post's space id, post id and base emoji, so the
                // dialog is scoped to this post and this one emoji.
                UsersReactionsDialog(reactionData.baseEmoji,
                    PostUsersReactionsPageableModel()
                        .apply {
                            spaceId = composite.postCard.owningSpaceId;
                            postId = composite.postCard.postId;
                            baseEmoji = reactionData.baseEmoji;
                        }).show()
                return Unit

            }
        }

    }
}
