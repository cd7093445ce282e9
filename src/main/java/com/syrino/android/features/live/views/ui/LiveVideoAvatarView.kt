package com.syrino.android.features.live.views.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.load

/**
 * The small live video in a space header (SpaceHeaderComponent): the stream of the space's live
 * broadcast, muted, at a fixed height with the broadcast's aspect ratio, in a colored border. The
 * parent's avatar shows until the stream plays (or when it can't).
 */
class LiveVideoAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LiveVideoView(context, attrs)
{
    /** Width divided by height of the broadcast. */
    var aspectRatio: Float = 16f / 9f

    private var liveSpaceIdValue: Long = -1L
    private var lowDefinition: Boolean = false

    val livespaceId: Long
        get() = liveSpaceIdValue

    val shouldUseLowDefinition: Boolean
        get() = lowDefinition

    private var fixedHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var borderColor: MNColor? = null
    private var surfaceBackgroundColor: MNColor? = null

    private val fallbackAvatar = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    init
    {
        addView(fallbackAvatar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setFixedHeight(height: Int)
    {
        fixedHeight = height
    }

    fun setShouldUseLowDefinition(lowDefinition: Boolean)
    {
        this.lowDefinition = lowDefinition
    }

    fun setSurfaceBackgroundColor(color: MNColor)
    {
        surfaceBackgroundColor = color
    }

    fun setBorderColor(color: MNColor)
    {
        borderColor = color
    }

    fun setFallbackAvatar(url: String)
    {
        fallbackAvatar.load(url, centerCrop = true)
        fallbackAvatar.visibility = View.VISIBLE
    }

    fun setLivespaceId(id: Long)
    {
        liveSpaceIdValue = id
    }

    override fun initializePlayer(uri: Uri)
    {
        super.initializePlayer(uri)
        // The avatar stays over the video until frames arrive.
        player?.exoPlayer?.addListener(object : androidx.media3.common.Player.Listener
        {
            override fun onRenderedFirstFrame()
            {
                fallbackAvatar.visibility = View.GONE
            }
        })
    }

    /** Applies the size (fixed height, width from the aspect ratio), the border and the background. */
    fun updateLayout()
    {
        val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, fixedHeight)
        params.height = fixedHeight
        if (fixedHeight > 0 && aspectRatio > 0f) params.width = (fixedHeight * aspectRatio).toInt()
        layoutParams = params

        val density = resources.displayMetrics.density
        background = GradientDrawable().apply {
            cornerRadius = 8 * density
            surfaceBackgroundColor?.let { setColor(it.get(context)) }
            borderColor?.let { setStroke((2 * density).toInt(), it.get(context)) }
        }
        val inset = (2 * density).toInt()
        setPadding(inset, inset, inset, inset)
        clipToOutline = true
    }
}
