/*
 * Shows the speakers of a live broadcast in a RecyclerView, one fixed-height FrameLayout per
 * LiveSpeakerTile holding a LiveSpeakerView and a name label. The tile list is changed only
 * through methods that each send the matching notify call, so positions stay in step with what is
 * drawn. The local video source feeds, as a sink, the view bound to the member's own tile
 * (localSpeakerView); binding, rebinding and setLocalVideoSource move that sink so the camera
 * follows the view. The active speaker's tile gets a white stroke as the container's foreground.
 */
package com.syrino.android.features.live.views.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.SurfaceRenderView
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.ui.LiveSpeakerView

/**
 * The stage of a live broadcast: one LiveSpeakerView per speaker, with the speaker's name. The
 * member's own tile shows their camera ([localVideoSource]) and can be mirrored; the active
 * (talking) speaker gets a highlighted frame.
 */
class LiveSpeakerAdapter(
    private val eglCoreFactory: EglCoreFactory,
    private var localVideoSource: VideoSource?,
    private val videoHeight: Int,
) : RecyclerView.Adapter<LiveSpeakerAdapter.SpeakerViewHolder>()
{
    /**
     * Holds the views built in onCreateViewHolder so onBindViewHolder reaches them directly.
     */
    class SpeakerViewHolder(
        val container: FrameLayout,
        val speakerView: LiveSpeakerView,
        val nameLabel: TextView,
    ) : RecyclerView.ViewHolder(container)

    /**
     * Order here is the order on screen; every change to it goes with a notify call.
     */
    private val tiles = ArrayList<LiveSpeakerTile>()

    /** The member's own tile view, once it is on screen. */
    var localSpeakerView: LiveSpeakerView? = null
        /**
         * Set and cleared only in onBindViewHolder, as the local tile binds to a view or that view
         * is rebound to another tile.
         */
        private set

    /** Mirrors the member's own video (front camera). */
    var isLocalMirrored: Boolean = false
        set(value)
        {
            field = value
            // Applies at once to the local view on screen; views bound later pick it up in
            // onBindViewHolder.
            localSpeakerView?.mirrorVideoFeed(true, value)
        }

    val speakerTiles: List<LiveSpeakerTile>
        get() = tiles

    fun setLocalVideoSource(source: VideoSource?)
    {
        // When the member's view is on screen, the old source stops feeding it and the new one
        // starts; with no view yet only the source is stored, and binding attaches it.
        val view = localSpeakerView?.video
        if (view != null)
        {
            localVideoSource?.removeVideoSink(view)
            source?.addVideoSink(view)
        }
        localVideoSource = source
    }

    fun setSpeakerTiles(newTiles: List<LiveSpeakerTile>)
    {
        tiles.clear()
        // Keeps the first tile of each attendeeId: a(1), b(2), c(1) becomes a, b.
        tiles.addAll(newTiles.distinctBy { it.attendeeId })
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    /** Adds the speaker, or refreshes their tile when they are on stage already. */
    fun addSpeakerTile(tile: LiveSpeakerTile)
    {
        // Matches on attendeeId only, while removeSpeakerTile also accepts the member id.
        val index = tiles.indexOfFirst { it.attendeeId == tile.attendeeId }
        if (index >= 0)
        {
            // The new tile takes the place of the old, so its own flags (isActiveSpeaker,
            // isVideoEnabled) are what gets drawn.
            tiles[index] = tile
            notifyItemChanged(index)
        }
        else
        {
            tiles.add(tile)
            // Appended, so new speakers join at the end of the stage.
            notifyItemInserted(tiles.lastIndex)
        }
    }

    fun removeSpeakerTile(attendeeId: Long)
    {
        // The id may match either the tile's attendeeId or its member's id; the first tile
        // matching either is removed.
        val index = tiles.indexOfFirst { it.attendeeId == attendeeId || it.user.id == attendeeId }
        if (index < 0) return
        tiles.removeAt(index)
        notifyItemRemoved(index)
    }

    /** Puts the member's own tile first on the stage (they were just made a speaker). */
    fun updateLocalSpeaker()
    {
        val index = tiles.indexOfFirst { it.isLocal }
        if (index < 0)
        {
            // Inserted at 0 so the member's own camera leads the stage; a tile already present is
            // only rebound where it is, not moved.
            tiles.add(0, LiveSpeakerTile.createLocal())
            notifyItemInserted(0)
        }
        else
        {
            notifyItemChanged(index)
        }
    }

    /** Highlights the speaker with the Chime attendee id (or member id) given. */
    fun setActiveSpeaker(attendeeId: String)
    {
        // The id arrives as a String, so both tile ids are compared as strings: for "42" the tile
        // with id 42 lights and the rest go dark. Only tiles whose flag changes are notified.
        tiles.forEachIndexed { index, tile ->
            val active = tile.attendeeId.toString() == attendeeId || tile.user.id.toString() == attendeeId
            if (tile.isActiveSpeaker != active)
            {
                tile.isActiveSpeaker = active
                notifyItemChanged(index)
            }
        }
    }

    fun resetActiveSpeaker()
    {
        // Clears every highlight, notifying just the tiles that had one.
        tiles.forEachIndexed { index, tile ->
            if (tile.isActiveSpeaker)
            {
                tile.isActiveSpeaker = false
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int = tiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder
    {
        val context = parent.context
        // Turns dp into pixels for padding and stroke: 8 dp is 16 px at density 2.
        val density = context.resources.displayMetrics.density
        val speakerView = LiveSpeakerView(context)
        val name = TextView(context).apply {
            setTextColor(Color.WHITE)
            // The dark shadow keeps the white name legible over light video.
            setShadowLayer(4f, 0f, 1f, Color.BLACK)
            setPadding((8 * density).toInt(), 0, (8 * density).toInt(), (6 * density).toInt())
        }
        val container = FrameLayout(context).apply {
            // Each row is videoHeight pixels tall and as wide as the list.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight)
            addView(speakerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(name, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        }
        return SpeakerViewHolder(container, speakerView, name)
    }

    override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int)
    {
        val tile = tiles[position]
        val context = holder.container.context
        val density = context.resources.displayMetrics.density
        holder.nameLabel.text = tile.displayName

        val speakerView = holder.speakerView
        // The render surface is made once per view; recycled views keep theirs.
        if (!speakerView.isVideoInitialized)
        {
            val renderView = SurfaceRenderView(context)
            renderView.init(eglCoreFactory)
            speakerView.initialize(renderView, videoHeight)
        }
        speakerView.setLocalPreviewMode(tile.isLocal)
        // The mask covers the video while the tile's video is off.
        speakerView.videoMask.visibility = if (tile.isVideoEnabled) android.view.View.GONE else android.view.View.VISIBLE

        if (tile.isLocal)
        {
            // Only when the local tile lands on another view: the old view's sink is removed
            // before the new one is added, so the camera does not feed both.
            if (localSpeakerView !== speakerView)
            {
                localSpeakerView?.video?.let { localVideoSource?.removeVideoSink(it) }
                speakerView.video?.let { localVideoSource?.addVideoSink(it) }
                localSpeakerView = speakerView
            }
            // Mirroring follows isLocalMirrored on each bind of the local tile.
            speakerView.mirrorVideoFeed(true, isLocalMirrored)
        }
        else if (localSpeakerView === speakerView)
        {
            // A recycled view no longer shows the member's own camera.
            speakerView.video?.let { localVideoSource?.removeVideoSink(it) }
            // Once cleared, isLocalMirrored and setLocalVideoSource no longer touch this view.
            localSpeakerView = null
            speakerView.mirrorVideoFeed(false, false)
        }

        // Inactive tiles set the foreground to null, clearing a stroke a recycled view may still
        // carry; active ones get a new 3 dp white stroke.
        holder.container.foreground = if (tile.isActiveSpeaker)
        {
            GradientDrawable().apply { setStroke((3 * density).toInt(), Color.WHITE) }
        }
        else null
    }
}
