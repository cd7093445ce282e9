package com.syrino.android.data.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.video.observers.VideoObserver
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

/**
 * A video to play: where it is ([uri]) and of what kind ([type], a MIME type). A video of a post
 * also names the post and its tracking id, so playback progress is saved and, for course items,
 * finishing it can complete the item.
 */
class VideoSource private constructor(
    val type: String,
    var uri: String,
    val postId: Long = -1L,
    val videoTrackingId: Long = -1L,
    val courseId: Long = -1L,
    val trackProgress: Boolean = false,
    val completionTrigger: Boolean = false,
    private var cueTo: Int = 0,
) : Serializable
{
    val hasPostId: Boolean
        get() = postId > -1L

    val hasVideoTrackingId: Boolean
        get() = videoTrackingId > -1L

    val hasCourseId: Boolean
        get() = courseId > -1L

    /**
     * Whether a player in the app can play this kind of video; other videos open in the browser.
     */
    val isTypeSupported: Boolean
        get() = type == TYPE_MIGHTY || type == TYPE_YOUTUBE || type in AppConfig.supportedVideoTypes

    /**
     * Second to start at: where the member stopped last time, or where the source asked for.
     */
    fun getAdjustedCueTo(): Int = cueTo.coerceAtLeast(0)

    /** Resume at [seconds] next time (where the member left the player). */
    fun setCueTo(seconds: Int)
    {
        cueTo = seconds
    }

    /**
     * Videos hosted by the service are streamed from an address that must be fetched first.
     */
    fun fetchStreamingUri(handler: SubscriptionHandler, onSuccess: MNAction, onFailure: MNConsumer<CommandError>)
    {
        NetworkPresenter.getVideo(handler, videoTrackingId, MNConsumer { video ->
            uri = video.url
            onSuccess.run()
        }, MNConsumer { error -> handleError(this, onFailure, error) })
    }

    /**
     * Looks up where the member stopped watching, so playback resumes there. Without saved
     * progress (or when the lookup fails) playback starts where it would have.
     */
    fun fetchSavedProgress(handler: SubscriptionHandler, onSuccess: MNAction)
    {
        if (!hasPostId || !hasVideoTrackingId)
        {
            onSuccess.run()
            return
        }

        NetworkPresenter.getVideoProgresses(handler, postId, MNConsumer { progresses ->
            progresses.items.firstOrNull { it.videoId == videoTrackingId }?.let { cueTo = it.playheadPosition }
            onSuccess.run()
        }, MNConsumer { onSuccess.run() })
    }

    /**
     * Plays the video: in the app's video dialog when its kind is supported (with [observers]
     * told of the playback), otherwise in the browser.
     */
    @JvmOverloads
    fun play(observers: ArrayList<VideoObserver> = ArrayList())
    {
        if (isTypeSupported) VideoDialog.openVideo(this, observers)
        else AppUtil.launchBrowser(uri)
    }

    override fun toString(): String = "VideoSource { type: $type, uri: $uri, postId: $postId, videoId: $videoTrackingId }"

    companion object
    {
        const val TYPE_MIGHTY = "video/mighty"
        const val TYPE_YOUTUBE = "video/youtube"

        @JvmStatic
        fun createFromHeader(header: HeaderVideoData): VideoSource = VideoSource(header.type, header.url)

        /**
         * A video inside a post's article. Its progress is tracked for the post; in a course item
         * that is completed by watching a video, finishing it completes the item in [space].
         */
        @JvmStatic
        fun createFromCard(space: OwnableSpace, card: PostCard, video: JSVideoSourceData): VideoSource
        {
            val completes = card is CourseItemCard && card.hasCompletionCriteria("video")
            return VideoSource(
                type = video.type,
                uri = video.src,
                postId = card.postId,
                videoTrackingId = video.videoId,
                courseId = if (completes) space.id else -1L,
                trackProgress = true,
                completionTrigger = completes,
                cueTo = video.cueTo,
            )
        }

        /**
         * Logs a failed fetch for the source and passes the error on.
         */
        @JvmStatic
        fun handleError(source: VideoSource, onError: MNConsumer<in CommandError>, error: CommandError)
        {
            Timber.w("Video source failed: $source, ${error.message}")
            onError.accept(error)
        }
    }
}
