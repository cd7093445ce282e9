/*
 * An image view that loads remote images into itself and clips them to a circle or a rounded
 * square, with an optional border stroke. Setting shape or avatarSize rebuilds the shape
 * appearance. The border settings recompute the applied padding from the base padding the caller
 * asked for. XML attributes feed these same setters during init. Most load overloads go through
 * RemoteAsset with a colour-drawable error image; one builds a Coil request directly.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.DrawableRes
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

@Deprecated("Use AvatarView instead")
class AsyncShapeableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ShapeableImageView(context, attrs, defStyle) {

    /**
     * Padding requested by callers or XML, kept apart from the padding actually applied, which may
     * be widened for the border.
     */
    private var basePaddingLeft: Int = 0
    private var basePaddingTop: Int = 0
    private var basePaddingRight: Int = 0
    private var basePaddingBottom: Int = 0

    var shape: SingleAvatarShape = SingleAvatarShape.CIRCLE
        set(value) { field = value; applyShapeAppearance() }

    var avatarSize: Int = 40
        set(value) { field = value; applyShapeAppearance() }

    var isBorderEnabled: Boolean = false
        set(value) { field = value; applyPadding() }

    /** Same flag as isBorderEnabled. */
    var borderEnabled: Boolean
        /**
         * Separate JVM names keep these accessors from clashing with the setBorderEnabled setter
         * generated for isBorderEnabled.
         */
        @JvmName("borderEnabledValue") get() = isBorderEnabled
        @JvmName("assignBorderEnabled") set(value) { isBorderEnabled = value }

    /** The image's url: setting it loads it (as load(url)). */
    var imageModel: String? = null
        set(value) { field = value; load(value) }

    /** A colour laid over the image (dims it); EMPTY removes the overlay. */
    var foregroundColor: com.syrino.android.app.models.colors.MNColor = com.syrino.android.app.models.colors.MNColor.EMPTY
        set(value) { field = value; foreground = if (value.isEmpty()) null else ColorDrawable(value.get(context)) }

    /**
     * Setting the width also reapplies padding, so an enabled border widens the padding at once.
     */
    var borderWidth: Int = 0
        set(value) { field = value; setStrokeWidth(value.toFloat()); applyPadding() }

    var borderColor: Int = 0
        set(value) {
            field = value
            setStrokeColor(ColorStateList.valueOf(value))
        }

    init {
        // Captures the padding already applied, so applyPadding starts from it.
        basePaddingLeft = paddingLeft
        basePaddingTop = paddingTop
        basePaddingRight = paddingRight
        basePaddingBottom = paddingBottom

        val ta = context.obtainStyledAttributes(attrs, R.styleable.AsyncShapeableImageView, 0, 0)
        // Any non-zero value at attribute index 4 selects SQUARE; zero, or no value, keeps CIRCLE.
        shape = if (ta.getInt(4, 0) != 0) {
            SingleAvatarShape.SQUARE
        } else {
            SingleAvatarShape.CIRCLE
        }
        avatarSize = ta.getInt(3, 40)

        // Border attributes are read only when the flag at index 1 is true; otherwise the border
        // stays off with width 0.
        if (ta.getBoolean(1, false)) {
            val defaultBorderColor = resolveColor(ifDarkLight(2131099877, 2131100642))
            isBorderEnabled = true
            // This is set after the border is enabled, so the applyPadding call in this setter
            // sees the flag as on.
            borderWidth = ta.getDimension(2, 0f).toInt()
            borderColor = ta.getColor(0, defaultBorderColor)
        }
        // A TypedArray must be recycled once read and must not be used afterwards.
        ta.recycle()

        applyShapeAppearance()
    }

    fun applyPadding() {
        // Each side becomes at least the border width: base 4 with border 6 gives 6, and base 10
        // stays 10. With no border, or a zero width, the base padding is restored unchanged.
        if (isBorderEnabled && borderWidth > 0) {
            super.setPadding(
                maxOf(basePaddingLeft, borderWidth),
                maxOf(basePaddingTop, borderWidth),
                maxOf(basePaddingRight, borderWidth),
                maxOf(basePaddingBottom, borderWidth),
            )
        } else {
            super.setPadding(basePaddingLeft, basePaddingTop, basePaddingRight, basePaddingBottom)
        }
    }

    fun applyShapeAppearance() {
        shapeAppearanceModel = when (shape) {
            SingleAvatarShape.CIRCLE -> {
                // A corner size of 0.5 relative to the bounds rounds a square view into a circle.
                ShapeAppearanceModel
                    .builder()
                    .setAllCorners(RoundedCornerTreatment())
                    .setAllCornerSizes(RelativeCornerSize(0.5f))
                    .build()
            }
            SingleAvatarShape.SQUARE -> {
                // The radius comes in dp for the avatar size and is converted to pixels: 8 dp at
                // density 2.0 gives 16 px.
                val radius = AvatarSize.getCornerRadiusForSize(avatarSize)
                val radiusPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    radius.toFloat(),
                    context.resources.displayMetrics
                )
                ShapeAppearanceModel
                    .builder()
                    .setAllCorners(RoundedCornerTreatment())
                    .setAllCornerSizes(radiusPx)
                    .build()
            }
        }
    }

    /**
     * Dynamic, resource-less default error image for dark backgrounds.
     */
    private val defaultErrorImageDarkBg: Drawable
        get() {
            // Builds a new ColorDrawable on each read, with the colour picked by dark or light
            // mode.
            val color = resolveColor(ifDarkLight(2131100697, 2131100642))
            return ColorDrawable(color)
        }

    /**
     * Dynamic, resource-less default error image for white backgrounds.
     */
    private val defaultErrorImageWhiteBg: Drawable
        get() {
            val color = resolveColor(ifDarkLight(2131099891, 2131100642))
            return ColorDrawable(color)
        }

    /**
     * The caller's padding is stored as the base and then passed through applyPadding, so an
     * enabled border keeps its minimum padding.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        basePaddingLeft = left
        basePaddingTop = top
        basePaddingRight = right
        basePaddingBottom = bottom
        applyPadding()
    }

    fun load(url: String?)
    {
        // On failure this shows the white-background error colour.
        RemoteAsset.asyncLoadImage(url, this, defaultErrorImageWhiteBg)
    }

    fun load(url: String, isDarkBg: Boolean)
    {
        if (isDarkBg) RemoteAsset.asyncLoadImage(url, this, defaultErrorImageDarkBg)
        else RemoteAsset.asyncLoadImage(url, this, defaultErrorImageWhiteBg)
    }

    /** The error image for a white background (as load(url) uses). */
    val defaultErrorImage: Drawable
        get() = defaultErrorImageWhiteBg

    /** Loads the image; [errorImage] shows on failure, [placeholder] while loading, and [onError] is told of a failure. */
    fun load(url: String, errorImage: Drawable?, placeholder: Drawable?, onError: () -> Unit)
    {
        // Goes straight to the app's Coil image loader instead of RemoteAsset. enqueue is
        // asynchronous, and onError runs only when the request fails.
        val request = coil.request.ImageRequest.Builder(context)
            .data(url)
            .target(this)
            .error(errorImage)
            .placeholder(placeholder)
            .listener(onError = { _, _ -> onError() })
            .build()
        com.syrino.android.contexts.MBApplication.getImageLoader().enqueue(request)
    }

    fun load(url: String, @DrawableRes defaultImage: Int)
    {
        RemoteAsset.asyncLoadImage(url, this, defaultImage)
    }

    /** Loads the image; [isRound] crops it to a circle first (a person's avatar). */
    @JvmOverloads
    fun loadUrl(url: String?, isRound: Boolean = false)
    {
        if (isRound)
        {
            // Only the corner sizes change. The change lasts until shape or avatarSize is set
            // again, which rebuilds the appearance.
            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(com.google.android.material.shape.RelativeCornerSize(0.5f))
                .build()
        }
        load(url)
    }
}
