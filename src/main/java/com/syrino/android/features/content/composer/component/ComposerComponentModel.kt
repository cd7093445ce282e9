package com.syrino.android.features.content.composer.component

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ComposerComponentModel : BaseComponentModel<ComposerComponentModel>()
{
    var draftRepositoryKey = String.empty()
    var contrastStyle = ContrastStyle.LIGHT

    var hashtagsToggled = false

    // Listeners
    var onTextEdited: MNAction? = null
    var onToggleMentions: MNConsumer<Boolean>? = null
    var onToggleHashtags: MNConsumer<Boolean>? = null

    var isShowingToolbarMenu: MNResult<Boolean>? = null

    var onUploadProgress: MNConsumer<Int> = RxUtil.getEmptyConsumer()
    var onTextSelectionAction: MNBiConsumer<Int, Int>? = null

    var onSetBgImage: MNConsumer<AssetData>? = null
    var onRemoveBgImage: MNAction? = null

    // Falls back to a new quick post when the key holds no post draft
    val draftPost: DraftPost<out PostCard>
        get()
        {
            // A key that is missing or holds another draft type yields a fresh quick post on every
            // read, so listeners and assets set on it are not kept.
            val draft = DraftRepository.get(draftRepositoryKey) as? DraftPost<out PostCard>
            return draft ?: DraftQuickPost.create()
        }

    fun isQueryTokenHashtag() = draftPost.suggestionsQuery.tokenString
        .startsWith("#")

    fun isQueryTokenAtMention() = draftPost.suggestionsQuery.tokenString
        .startsWith("@")

    fun attachAsset(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
        fileInfo: LocalFileInfo)
    {
        // The asset status callback is only set once the attach succeeds; on error it is left as
        // it was.
        val onAttached = MNAction {
            setAssetStatusCallback()
            onSuccess.run()
        }
        // The listener is added on each attach, so repeated attaches on the same draft register
        // more than one.
        draftPost.addUploadProgressListener { onUploadProgress.accept(it) }
        draftPost.attachAsset(handler, onAttached, onError, fileInfo)
    }

    fun setAssetStatusCallback()
    {
        draftPost.setOnAssetChanged { markDirty() }
    }

    fun clearAssetStatusCallback()
    {
        draftPost.setOnAssetChanged(RxUtil.getEmptyAction())
    }

    val hasInputLimit
        get() = inputLimit > 0

    /**
     * Polls are limited by the question length, every other post type by the post text length.
     */
    val inputLimit: Int
        get()
        {
            return when(draftPost.postType)
            {
                "poll" -> AppConfig.getMaximumQuestionPostLength()
                else -> AppConfig.getMaximumPostTextLength()
            }
        }

    /**
     * A positive limit applies to any post type, but the counter is only shown for polls.
     */
    val showInputLimit: Boolean
        get() = hasInputLimit && draftPost is DraftPoll

}
