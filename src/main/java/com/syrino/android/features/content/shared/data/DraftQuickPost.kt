package com.syrino.android.features.content.shared.data

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import timber.log.Timber

/**
 * A quick post ("tip") or a question, with at most one attachment and optionally a background
 * pattern. An unfinished one can be saved and is offered again the next time the composer opens.
 */
class DraftQuickPost(originalPost: QuickPostCard? = null) : DraftPost<QuickPostCard>(originalPost) {
    var isQuestion: Boolean = originalPost?.isQuestion ?: false

    /** Background pattern image of the post, if one was applied. */
    var backgroundPatternUrl: String = ""
    var backgroundContrastStyle: ContrastStyle = ContrastStyle.LIGHT

    val hasBackgroundImage: Boolean
        get() = backgroundPatternUrl.isNotBlank()

    /** An uploaded image cropped to [imageAspectRatio] instead of filling the card. */
    var hasCroppedImage: Boolean = originalPost?.hasCroppedImage ?: false
    var imageAspectRatio: String = ""

    val attachments: List<Any>
        get() = if (hasAttachment) listOf(toAttachment()) else emptyList()

    override val supportsVideoAttachment: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO)

    fun setupQuestion() {
        isQuestion = true
        postType = "poll"
    }

    fun applyPattern(patternUrl: String, contrastStyle: ContrastStyle) {
        backgroundPatternUrl = patternUrl
        backgroundContrastStyle = contrastStyle
        refreshDirtyState()
    }

    fun detachBgImage() {
        backgroundPatternUrl = ""
        backgroundContrastStyle = ContrastStyle.LIGHT
        refreshDirtyState()
    }

    /** Empties the draft after it was sent or discarded, so the composer starts anew. */
    fun reset() {
        content = ""
        tagsList.clear()
        resetAttachment()
        detachBgImage()
    }

    /** Keeps this draft so [recoverFromSharedPrefs] offers it again. */
    fun saveToSharedPrefs() {
        SharedPrefUtil.putString(SharedPrefsConfig.getDraftPostKey(isQuestion), JsonConverter.serializeDraftQuickPost(this))
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(isQuestion: Boolean = false): DraftQuickPost = DraftQuickPost().apply {
            this.isQuestion = isQuestion
            if (isQuestion) postType = "poll"
        }

        /** A quick post of [postType] carrying over the text and spaces of [draft]. */
        @JvmStatic
        fun create(draft: DraftPost<out PostCard>, postType: String): DraftQuickPost = DraftQuickPost().apply {
            this.postType = postType
            isQuestion = postType == "poll"
            content = draft.content
            tagsList.addAll(draft.tagsList)
        }

        @JvmStatic
        fun edit(card: QuickPostCard): DraftQuickPost = DraftQuickPost(card).apply {
            content = card.postText
        }

        @JvmStatic
        fun recoverFromSharedPrefs(isQuestion: Boolean): DraftQuickPost? {
            val json = SharedPrefUtil.getString(SharedPrefsConfig.getDraftPostKey(isQuestion))
            if (json.isBlank()) return null
            return try {
                JsonConverter.deserializeInto(json, DraftQuickPost::class.java)
            }
            catch (e: Exception) {
                Timber.w(e, "Could not recover the saved draft post")
                null
            }
        }

        @JvmStatic
        fun deleteDraftQuickPost(isQuestion: Boolean) {
            SharedPrefUtil.removeValue(SharedPrefsConfig.getDraftPostKey(isQuestion))
        }
    }
}
