/*
 * Shows a list of avatar images as overlapping image views inside a ConstraintLayout, placed in a
 * row, a column or a cluster of up to three. Each added avatar and each property change leads to
 * updateConstraints. That method builds a fresh ConstraintSet from the stored avatar entries,
 * hides entries past the display limit and places an overflow count label over one displayed
 * avatar. The batch setters raise updatesSuspended so a whole list is laid out once at the end
 * instead of once per avatar. The overflow label is created and attached when the view is
 * constructed and stays a child from then on.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.visible
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import kotlin.math.min

/**
 * Shows avatars in a row, a column or a circular cluster, with an optional
 * overlay counting the avatars that are not displayed.
 */
class StackedAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Only CIRCULAR changes the display limit, the measured size and the avatar size; HORIZONTAL
     * is handled by the else branch of the layout switch in updateConstraints.
     */
    enum class Layout {
        HORIZONTAL,
        VERTICAL,
        CIRCULAR
    }

    /**
     * boundingBoxDimen sizes each avatar in row and column layouts, and sizes the whole view in
     * the circular layout; avatarDimen sizes each avatar only when the circular layout shows two
     * or three of them.
     */
    enum class Size(
        @DimenRes val boundingBoxDimen: Int,
        @DimenRes val avatarDimen: Int
    ) {
        EXTRA_TINY(R.dimen.label_regular, R.dimen.avatar_extra_extra_tiny),
        TINY(R.dimen.avatar_tiny, R.dimen.avatar_tiny_inner),
        EXTRA_SMALL(R.dimen.avatar_extra_small, R.dimen.avatar_extra_small_inner),
        SMALL(R.dimen.avatar_small, R.dimen.avatar_tiny),
        NAVIGATION_PROFILE(R.dimen.avatar_navigation_profile, R.dimen.avatar_small),
        MEDIUM(R.dimen.avatar_medium, R.dimen.avatar_small),
        LARGE(R.dimen.avatar_large, R.dimen.avatar_medium),
        HUGE(R.dimen.avatar_huge, R.dimen.avatar_large)
    }

    /**
     * Each step sets the offset between neighbouring avatars as a fraction of one avatar's size:
     * 0.25, 0.5 or 0.75.
     */
    enum class Spacing {
        TIGHT,
        MEDIUM,
        LOOSE
    }

    /**
     * Chooses the border that addAvatar draws: NONE turns it off, GREY_3_THIN uses the thin width
     * and every other style uses the regular width. In row and column layouts WHITE also enlarges
     * the avatar and insets the overlay label.
     */
    enum class BorderStyle {
        NONE,
        WHITE,
        GREY_0,
        GREY_1,
        GREY_3_THIN,
        ONBOARDING_AVATAR_OUTLINE
    }

    /**
     * Keeps the source item with the view that shows it; an entry's position in avatarEntries
     * matches the view id it was given, which updateConstraints relies on when it links each view
     * to the one before it.
     */
    private data class AvatarEntry(
        val avatar: AvatarItem,
        val view: AsyncShapeableImageView
    )

    /**
     * While true, updateConstraints returns at once; the batch setters set it around clearing and
     * re-adding so the layout is rebuilt a single time.
     */
    private var updatesSuspended = false
    /**
     * Holds at most DEFAULT_MAX_ITEMS entries because addAvatar refuses more; entries past the
     * current display limit stay here but are hidden.
     */
    private val avatarEntries = ArrayList<AvatarEntry>(DEFAULT_MAX_ITEMS)

    /**
     * Read by avatarDimension and by the choice of overlay text size; the setter rebuilds the
     * constraints at once.
     */
    @set:JvmName("assignSize") var size = Size.MEDIUM
        set(value) {
            field = value

            updateConstraints()
        }
    @set:JvmName("assignSpacing") var spacing = Spacing.MEDIUM
        set(value) {
            field = value

            updateConstraints()
        }
    @set:JvmName("assignLayout") var layout = Layout.HORIZONTAL
        set(value) {
            field = value

            updateConstraints()
        }
    // Function forms the callers use (setSize(...) inside apply {}); JVM names differ from the
    // property setters.
    @JvmName("applySize")
    fun setSize(size: Size) { this.size = size }

    @JvmName("applySpacing")
    fun setSpacing(spacing: Spacing) { this.spacing = spacing }

    @JvmName("applyLayout")
    fun setLayout(layout: Layout) { this.layout = layout }

    @JvmName("applyOriginalAvatarCount")
    fun setOriginalAvatarCount(count: Int) { originalAvatarCount = count }

    /**
     * Values above DEFAULT_MAX_ITEMS are capped to it, and the circular layout ignores this value
     * entirely, as effectiveMaxCount shows.
     */
    var maxItemCount = DEFAULT_MAX_ITEMS
        set(value) {
            field = value

            updateConstraints()
        }

    /**
     * Read only in the circular layout, where it swaps which avatars sit on the right edge.
     */
    var mirrorLayout = false
        set(value) {
            field = value

            updateConstraints()
        }

    /**
     * Total number of avatars the view stands for; the label shows the part beyond the displayed
     * avatars, and NO_OVERLAY_COUNT or less hides it. Example: 10 with 3 displayed gives a count
     * of 7.
     */
    @set:JvmName("assignOriginalAvatarCount") var originalAvatarCount = NO_OVERLAY_COUNT
        set(value) {
            field = value

            updateConstraints()
        }

    /**
     * Unlike the other properties it does not rebuild the constraints. It restyles the overlay
     * label now, but avatar views read the shape only when addAvatar creates them, so views
     * already added keep their old shape.
     */
    var shape = SingleAvatarShape.CIRCLE
        set(value) {
            field = value
            val background = if (field == SingleAvatarShape.SQUARE) {
                R.drawable.overlay_square_shape
            } else {
                R.drawable.overlay_circle_shape
            }
            overflowLabel.setBackgroundResource(background)
            overflowLabel.paintBackground(
                ifDarkLight(
                    R.color.brand_primary,
                    R.color.semantic_form_background
                )
            )
        }

    /**
     * Initialised after shape, whose value it reads. It is added as a child before any avatar, so
     * it starts below them in drawing order; updateConstraints brings it forward when it is shown.
     */
    private val overflowLabel = CustomTextView(context).apply {
        setTextAppearance(R.style.AppTheme_Short_Label)
        setTextColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
        id = R.id.view_stacked_avatar_overlay_count
        setBackgroundResource(
            if (shape == SingleAvatarShape.SQUARE) {
                R.drawable.overlay_square_shape
            } else {
                R.drawable.overlay_circle_shape
            }
        )
        paintBackground(ifDarkLight(R.color.brand_primary, R.color.semantic_form_background))
        addView(this)
        gone()
    }

    /**
     * Derived from the unbordered avatar size. For example, a 40 px box with MEDIUM spacing gives
     * 20 px, so each avatar starts 20 px past the previous one and the two overlap by 20 px.
     */
    @Dimension
    private fun getItemSpacing(): Int {
        val spacingFactor = when (spacing) {
            Spacing.TIGHT -> TIGHT_SPACING_FRACTION
            Spacing.LOOSE -> LOOSE_SPACING_FRACTION
            else -> MEDIUM_SPACING_FRACTION
        }

        return (avatarDimension(false) * spacingFactor).toInt()
    }

    /**
     * Circular always allows three; otherwise maxItemCount is capped at six, so 10 becomes 6 and 4
     * stays 4.
     */
    private val effectiveMaxCount: Int
        get() = if (layout == Layout.CIRCULAR) {
            MAX_ITEMS_CIRCLE
        } else {
            min(maxItemCount, DEFAULT_MAX_ITEMS)
        }

    fun addAvatar(avatarUrl: String, borderStyle: BorderStyle = BorderStyle.NONE) {
        addAvatar(AvatarUrlItem(avatarUrl, borderStyle))
    }

    fun addAvatar(@DrawableRes avatarDrawableRes: Int, tint: MNColor = MNColor.EMPTY, borderStyle: BorderStyle = BorderStyle.NONE) {
        addAvatar(AvatarDrawableResItem(avatarDrawableRes, tint, borderStyle))
    }

    fun addAvatar(avatarBitmap: Bitmap, borderStyle: BorderStyle = BorderStyle.NONE) {
        addAvatar(AvatarBitmapItem(avatarBitmap, borderStyle))
    }

    /**
     * Replaces every avatar; items past the sixth are dropped by addAvatar, and a single
     * updateConstraints runs once the flag is cleared.
     */
    fun setAvatars(avatars: List<AvatarItem>) {
        updatesSuspended = true
        clearAvatars()
        avatars.forEach { addAvatar(it) }
        updatesSuspended = false
        updateConstraints()
    }

    fun setAvatarUrls(avatars: List<String>, borderStyle: BorderStyle = BorderStyle.NONE) {
        updatesSuspended = true
        clearAvatars()
        avatars.forEach { addAvatar(it, borderStyle) }
        updatesSuspended = false
        updateConstraints()
    }

    fun setAvatarRes(@DrawableRes avatarDrawableRes: Int) {
        updatesSuspended = true
        clearAvatars()
        addAvatar(avatarDrawableRes)
        updatesSuspended = false
        updateConstraints()
    }

    fun hasAvatars(): Boolean = avatarEntries.isNotEmpty()

    /** Puts the avatar at [url] first, before the avatars already shown. */
    fun loadLeadingAvatar(url: String) {
        // Rebuilds the list with the new URL first and the existing items after it; when six were
        // already stored, the last one is dropped by the cap in addAvatar.
        setAvatars(listOf<AvatarItem>(AvatarUrlItem(url, BorderStyle.NONE)) + avatarEntries.map { it.avatar })
    }

    /**
     * Creates and attaches a view for the item, then relays out unless a batch setter has
     * suspended updates. Calls made after six avatars are stored return without effect.
     */
    fun addAvatar(avatar: AvatarItem) {
        if (avatarEntries.size >= DEFAULT_MAX_ITEMS) return

        val avatarView = AsyncShapeableImageView(context).apply {
            shape = this@StackedAvatarView.shape

            // The index equals the new entry's position, which is 0 to 5 here because of the cap
            // above, so each stored view gets its own id.
            id = viewIdForIndex(avatarEntries.size)
        }

        avatarEntries.add(AvatarEntry(avatar, avatarView))

        when (avatar.borderStyle) {
            BorderStyle.WHITE -> {
                avatarView.borderWidth = resolveDimen(BORDER_WIDTH_RES)
                avatarView.borderColor = resolveColor(BORDER_COLOR_WHITE)
                avatarView.isBorderEnabled = true
            }
            BorderStyle.GREY_1 -> {
                avatarView.borderWidth = resolveDimen(BORDER_WIDTH_RES)
                avatarView.borderColor = resolveColor(BORDER_COLOR_GREY_1)
                avatarView.isBorderEnabled = true
            }
            BorderStyle.GREY_3_THIN -> {
                avatarView.borderWidth = resolveDimen(BORDER_WIDTH_THIN_RES)
                avatarView.borderColor = resolveColor(BORDER_COLOR_GREY_3_THIN)
                avatarView.isBorderEnabled = true
            }
            BorderStyle.GREY_0 -> {
                avatarView.borderWidth = resolveDimen(BORDER_WIDTH_RES)
                avatarView.borderColor = resolveColor(BORDER_COLOR_GREY_0)
                avatarView.isBorderEnabled = true
            }
            BorderStyle.ONBOARDING_AVATAR_OUTLINE -> {
                avatarView.borderWidth = resolveDimen(BORDER_WIDTH_RES)
                avatarView.borderColor = resolveColor(BORDER_COLOR_ONBOARDING_OUTLINE)
                avatarView.isBorderEnabled = true
            }
            else -> avatarView.isBorderEnabled = false
        }

        // The view is attached even when the item is not valid; it then stays in the layout with
        // no image set.
        addView(avatarView)

        if (avatar.isValid()) {
            when (avatar) {
                is AvatarUrlItem -> avatarView.load(avatar.avatarUrl)
                is AvatarBitmapItem -> avatarView.setImageBitmap(avatar.avatarBitmap)
                is AvatarDrawableResItem -> {
                    avatarView.setImageResource(avatar.avatarDrawableRes)

                    if (avatar.hasTintColor) {
                        avatarView.paintColor(avatar.tintColor)
                    }
                }
            }
        }

        updateConstraints()
    }

    /**
     * Detaches the avatar views only; it does not relay out or touch the overlay label, which
     * keeps its state until the next updateConstraints.
     */
    fun clearAvatars() {
        avatarEntries.forEach { removeView(it.view) }
        avatarEntries.clear()
    }

    /**
     * Applies a brand-new ConstraintSet on every call, so constraints from earlier calls are not
     * carried over and every displayed avatar and the label are connected again.
     */
    fun updateConstraints() {
        if (updatesSuspended) return

        val constraintSet = ConstraintSet()

        for ((index, avatarEntry) in avatarEntries.withIndex()) {
            // Entries past effectiveMaxCount are hidden and get no constraints.
            if (index > effectiveMaxCount - 1) {
                avatarEntry.view.gone()
                continue
            }

            val isWhiteBorder = avatarEntry.avatar.borderStyle == BorderStyle.WHITE
            val dimen = avatarDimension(isWhiteBorder)
            val id = avatarEntry.view.id
            // For index 0 this maps to the last id through the else branch, but the value is used
            // only when the index is not 0.
            val previousViewId = viewIdForIndex(index - 1)

            constraintSet.constrainWidth(id, dimen)
            constraintSet.constrainHeight(id, dimen)

            when (layout) {
                Layout.VERTICAL -> {
                    if (index != FIRST_CIRCLE_INDEX) {
                        // Each avatar's top sits getItemSpacing below the previous avatar's top,
                        // so a column overlaps the same way a row does.
                        constraintSet.connect(id, ConstraintSet.TOP, previousViewId, ConstraintSet.TOP, getItemSpacing())
                    }

                    constraintSet.centerHorizontally(id, ConstraintSet.PARENT_ID)
                }
                // Without mirroring, the first avatar gets no constraint and stays at the top
                // left. The second goes to the right, centred for three or at the bottom for two.
                // The third goes to the bottom left. mirrorLayout swaps left and right for all
                // three.
                Layout.CIRCULAR -> {
                    when (index) {
                        FIRST_CIRCLE_INDEX -> {
                            if (mirrorLayout) {
                                // anchor on the right
                                constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                            }
                        }
                        SECOND_CIRCLE_INDEX -> {
                            if (displayedItemsCount == 2) {
                                // anchor on the bottom
                                constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

                                if (!mirrorLayout) {
                                    // anchor on the right
                                    constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                                }
                            } else {
                                // anchor on the center
                                constraintSet.centerVertically(id, ConstraintSet.PARENT_ID)

                                if (!mirrorLayout) {
                                    constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                                }
                            }
                        }
                        THIRD_CIRCLE_INDEX -> {
                            // anchor on the bottom
                            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

                            if (mirrorLayout) {
                                // anchor on the right
                                constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                            }
                        }
                    }
                }
                else -> {
                    if (index != FIRST_CIRCLE_INDEX) {
                        constraintSet.connect(id, ConstraintSet.LEFT, previousViewId, ConstraintSet.LEFT, getItemSpacing())
                    }

                    constraintSet.centerVertically(id, ConstraintSet.PARENT_ID)
                }
            }
        }

        // The label shows only when at least three avatars are stored and originalAvatarCount is
        // above both zero and the displayed count. Example: five stored, maxItemCount 3 and
        // originalAvatarCount 12 give three displayed and text built from 9.
        val hideCount = (avatarEntries.size < MINIMUM_ITEMS_FOR_OVERLAY) || (originalAvatarCount <= NO_OVERLAY_COUNT) || (originalAvatarCount <= displayedItemsCount)

        val overflowLabel = overflowLabel
        if (!hideCount) {
            when (size) {
                Size.EXTRA_SMALL -> overflowLabel.setTextSizeRes(EXTRA_SMALL_TEXT_SIZE_RES)
                Size.MEDIUM -> overflowLabel.setTextSizeRes(MEDIUM_TEXT_SIZE_RES)
                Size.HUGE -> overflowLabel.setTextSizeRes(HUGE_TEXT_SIZE_RES)
                else -> overflowLabel.setTextSizeRes(SMALL_TEXT_SIZE_RES)
            }

            overflowLabel.text = resolveString(R.string.more_some_array, originalAvatarCount - displayedItemsCount)
            // Row and column layouts cover the last displayed avatar; the circular layout covers
            // the second, which is the centred one when three are shown.
            val anchorIndex = if (layout == Layout.CIRCULAR) 1 else lastDisplayedItemPosition
            val anchorViewId = avatarEntries[anchorIndex].view.id

            // inset the overlay by the border width when the anchor has a white border
            val overlayOffset = if (avatarEntries[anchorIndex].avatar.borderStyle == BorderStyle.WHITE) {
                resolveDimen(BORDER_WIDTH_RES)
            } else {
                0
            }

            // Tying all four sides to the anchor centres the label over it, inset on each side by
            // the white border's width when the anchor has one.
            constraintSet.connect(R.id.view_stacked_avatar_overlay_count, ConstraintSet.TOP, anchorViewId, ConstraintSet.TOP, overlayOffset)
            constraintSet.connect(R.id.view_stacked_avatar_overlay_count, ConstraintSet.LEFT, anchorViewId, ConstraintSet.LEFT, overlayOffset)
            constraintSet.connect(R.id.view_stacked_avatar_overlay_count, ConstraintSet.BOTTOM, anchorViewId, ConstraintSet.BOTTOM, overlayOffset)
            constraintSet.connect(R.id.view_stacked_avatar_overlay_count, ConstraintSet.RIGHT, anchorViewId, ConstraintSet.RIGHT, overlayOffset)
            // Drawing order matters here. The label is raised above all avatars, then in the
            // circular layout the third avatar is raised again so it is drawn over the label. That
            // third entry exists because the label only shows with at least three stored.
            overflowLabel.bringToFront()

            // in the circular layout the third avatar stays above the overlay
            if (layout == Layout.CIRCULAR) {
                avatarEntries[THIRD_CIRCLE_INDEX].view.bringToFront()
            }

            overflowLabel.visible()
        } else {
            overflowLabel.gone()
        }

        setConstraintSet(constraintSet)
    }

    /**
     * In a row, a 40 px box with a 2 px border gives 44 px for a WHITE-bordered avatar and 40 px
     * otherwise. In the circular layout a lone avatar fills the whole box, and two or three use
     * the smaller avatarDimen.
     */
    @Dimension
    fun avatarDimension(isWhiteBorder: Boolean): Int =
        when (layout) {
            Layout.CIRCULAR -> {
                if (displayedItemsCount == 1) {
                    resolveDimen(size.boundingBoxDimen)
                } else {
                    resolveDimen(size.avatarDimen)
                }
            }
            else -> {
                if (isWhiteBorder) {
                    resolveDimen(size.boundingBoxDimen) + (2 * resolveDimen(BORDER_WIDTH_RES))
                } else {
                    resolveDimen(size.boundingBoxDimen)
                }
            }
        }

    /**
     * The smaller of the last stored index and the last allowed one: six stored with a limit of 3
     * gives 2, and two stored gives 1.
     */
    private val lastDisplayedItemPosition: Int
        get() = min(avatarEntries.size - 1, effectiveMaxCount - 1)

    private val displayedItemsCount: Int
        get() = lastDisplayedItemPosition + 1

    /**
     * In the circular layout the view is measured as an exact square of the bounding-box size,
     * whatever the parent's specs; the other layouts pass the specs through.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (layout == Layout.CIRCULAR) {
            val measuredDimension = resolveDimen(size.boundingBoxDimen)
            val widthSpec = MeasureSpec.makeMeasureSpec(measuredDimension, MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(measuredDimension, MeasureSpec.EXACTLY)
            super.onMeasure(widthSpec, heightSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Goes through the property setter, so the label is hidden and the layout rebuilt.
     */
    fun removeAdditionalOverlayCount() {
        originalAvatarCount = NO_OVERLAY_COUNT
    }

    companion object {
        /**
         * Limit on stored avatars, matching the six view ids that viewIdForIndex can return.
         */
        const val DEFAULT_MAX_ITEMS = 6
        const val MAX_ITEMS_CIRCLE = 3
        const val NO_OVERLAY_COUNT = 0
        const val TIGHT_SPACING_FRACTION = 0.25
        const val MEDIUM_SPACING_FRACTION = 0.5
        const val LOOSE_SPACING_FRACTION = 0.75
        const val FIRST_CIRCLE_INDEX = 0
        const val SECOND_CIRCLE_INDEX = 1
        const val THIRD_CIRCLE_INDEX = 2

        @DimenRes
        const val BORDER_WIDTH_RES = R.dimen.avatar_border_width

        @DimenRes
        const val BORDER_WIDTH_THIN_RES = R.dimen.avatar_border_width_thin

        @DimenRes
        const val MEDIUM_TEXT_SIZE_RES = R.dimen.label_regular

        @DimenRes
        const val HUGE_TEXT_SIZE_RES = R.dimen.title_medium

        @DimenRes
        const val SMALL_TEXT_SIZE_RES = R.dimen.label_small

        @DimenRes
        const val EXTRA_SMALL_TEXT_SIZE_RES = R.dimen.label_short

        const val MINIMUM_ITEMS_FOR_OVERLAY = 3
        val BORDER_COLOR_WHITE = R.color.white
        val BORDER_COLOR_GREY_0 = R.color.grey_0
        val BORDER_COLOR_GREY_1 = R.color.grey_1
        val BORDER_COLOR_GREY_3_THIN = R.color.grey_3_thin
        val BORDER_COLOR_ONBOARDING_OUTLINE = R.color.semantic_form_background

        /**
         * Maps a list position to a fixed view id; positions above 4, and negative ones, all map
         * to the sixth id.
         */
        fun viewIdForIndex(index: Int): Int =
            when (index) {
                0 -> R.id.view_stacked_avatar_view_0
                1 -> R.id.view_stacked_avatar_view_1
                2 -> R.id.view_stacked_avatar_view_2
                3 -> R.id.view_stacked_avatar_view_3
                4 -> R.id.view_stacked_avatar_view_4
                else -> R.id.view_stacked_avatar_view_5
            }
    }
}
