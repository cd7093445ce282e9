/*
 * Holds the composer's settings and listeners, and edits the draft that DraftRepository stores
 * under draftRepositoryKey. Each draft operation reads draftPost again, so the key has to be set
 * before text edits, asset attachment or limit checks reach the stored draft. Text changes go
 * through updateContent and then markDirty, and the hashtag and mention listeners are told when
 * their suggestions should open or close. Attaching an asset sends upload progress to
 * onUploadProgress, and once the asset is attached, later asset changes also mark the model dirty.
 */
package com.syrino.android.features.content.composer.component

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.models.User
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
    /**
     * Read on every draftPost access, so changing it sends all later edits and checks to the draft
     * under the new key.
     */
    var draftRepositoryKey = String.empty()
        /**
         * The setter gets its own JVM name so it does not clash with the explicit
         * setDraftRepositoryKey method below, which has the same JVM signature; the same applies
         * to the other renamed accessors.
         */
        @JvmName("assignDraftRepositoryKey") set
    var contrastStyle = ContrastStyle.LIGHT

    var hashtagsToggled = false

    val analyticsContext: AnalyticsContext = AnalyticsContext()

    // Listeners
    var onTextEdited: MNAction? = null
        @JvmName("assignOnTextEdited") set
    var onToggleMentions: MNConsumer<Boolean>? = null
        @JvmName("assignOnToggleMentions") set
    var onToggleHashtags: MNConsumer<Boolean>? = null
        @JvmName("assignOnToggleHashtags") set

    /**
     * Both the getter and the setter are renamed, because the function isShowingToolbarMenu()
     * below has the same JVM signature as the getter.
     */
    var isShowingToolbarMenu: MNResult<Boolean>? = null
        @JvmName("showingToolbarMenuValue") get
        @JvmName("assignShowingToolbarMenu") set

    /**
     * Non-null from the start, so attachAsset can forward progress without a null check.
     */
    var onUploadProgress: MNConsumer<Int> = RxUtil.getEmptyConsumer()
    var onTextSelectionAction: MNBiConsumer<Int, CharSequence>? = null
        @JvmName("assignOnTextSelectionAction") set

    var onSetBgImage: MNBiConsumer<String, ContrastStyle>? = null
        @JvmName("assignOnSetBgImage") set
    var onRemoveBgImage: MNAction? = null
        @JvmName("assignOnRemoveBgImage") set

    fun setDraftRepositoryKey(key: String) { draftRepositoryKey = key }
    fun setOnTextEdited(handler: MNAction) { onTextEdited = handler }
    fun setOnToggleMentions(handler: MNConsumer<Boolean>) { onToggleMentions = handler }
    fun setOnToggleHashtags(handler: MNConsumer<Boolean>) { onToggleHashtags = handler }
    fun setShowingToolbarMenu(handler: MNResult<Boolean>) { isShowingToolbarMenu = handler }
    fun isShowingToolbarMenu(): MNResult<Boolean>? = isShowingToolbarMenu
    fun setOnTextSelectionAction(handler: MNBiConsumer<Int, CharSequence>) { onTextSelectionAction = handler }
    fun setOnSetBgImage(handler: MNBiConsumer<String, ContrastStyle>) { onSetBgImage = handler }
    fun setOnRemoveBgImage(handler: MNAction) { onRemoveBgImage = handler }

    /** Starts a hashtag at the end of the text ("#", after a space when needed). */
    fun addHashTag() {
        val draft = draftPost
        // A "#" is appended directly only after whitespace or to empty text: "" becomes "#", "hi "
        // becomes "hi #", and "hi" becomes "hi #".
        draft.updateContent(if (draft.content.isEmpty() || draft.content.last().isWhitespace()) draft.content + "#" else draft.content + " #")
        onToggleHashtags?.accept(true)
        markDirty()
    }

    /** Puts the member's name in place of the "@query" being typed; returns the text before. */
    fun selectMention(user: User): String = replaceQueryToken("@${user.fullName} ").also { onToggleMentions?.accept(false) }

    /** Puts the hashtag in place of the "#query" being typed; returns the text before. */
    fun selectHashtag(hashtag: String): String = replaceQueryToken("#${hashtag.removePrefix("#")} ").also { onToggleHashtags?.accept(false) }

    /**
     * Replaces the last occurrence of the current suggestion token. For content "go #ka" with
     * token "#ka", selectHashtag("kayak") gives "go #kayak ". An empty token or one not found in
     * the text appends the replacement instead. Returns the text as it was before the edit.
     */
    private fun replaceQueryToken(replacement: String): String {
        val draft = draftPost
        val before = draft.content
        val token = draft.suggestionsQuery.tokenString
        val index = if (token.isEmpty()) -1 else before.lastIndexOf(token)
        draft.updateContent(if (index < 0) before + replacement else before.substring(0, index) + replacement + before.substring(index + token.length))
        markDirty()
        return before
    }

    // Falls back to a new quick post when the key holds no post draft
    val draftPost: DraftPost<out PostCard>
        get()
        {
            val draft = DraftRepository.get(draftRepositoryKey) as? DraftPost<out PostCard>
            return draft ?: DraftQuickPost.create()
        }

    /**
     * The token's first character decides whether hashtag or mention suggestions apply; an empty
     * token matches neither.
     */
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
        // Installs the asset-change callback before the caller's onSuccess runs.
        val onAttached = MNAction {
            setAssetStatusCallback()
            onSuccess.run()
        }
        // The lambda reads onUploadProgress at each update, so a consumer assigned later still
        // receives progress.
        draftPost.addUploadProgressListener { onUploadProgress.accept(it) }
        draftPost.attachAsset(handler, onAttached, onError, fileInfo)
    }

    fun setAssetStatusCallback()
    {
        draftPost.setOnAssetChanged { markDirty() }
    }

    fun clearAssetStatusCallback()
    {
        // Uses an empty action rather than null, so asset changes still call something but no
        // longer mark the model dirty.
        draftPost.setOnAssetChanged(RxUtil.getEmptyAction())
    }

    val hasInputLimit
        get() = inputLimit > 0

    val inputLimit: Int
        get()
        {
            // A post type of "poll" uses the question length limit, and any other type uses the
            // post text limit; hasInputLimit treats a value of zero or less as no limit.
            return when(draftPost.postType)
            {
                "poll" -> AppConfig.maximumQuestionPostLength
                else -> AppConfig.maximumPostTextLength
            }
        }

    /**
     * Checks the draft's class, not postType, so only a DraftPoll with a positive limit shows the
     * counter.
     */
    val showInputLimit: Boolean
        get() = hasInputLimit && draftPost is DraftPoll

}
