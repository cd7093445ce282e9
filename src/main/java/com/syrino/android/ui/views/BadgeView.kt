/*
 * A LinearLayout that inflates a row of avatar, left icon, title, right icon and an end bar, and
 * keeps the size, style, colours and icon-size overrides in fields. The colour and icon-size
 * setters store their value and then re-run setStyle. setSize re-applies padding, dimensions and
 * the bar, then calls setStyle, so the look is recomputed from the stored fields rather than
 * patched. XML attributes are applied once from the constructor. At runtime a BadgeModel, given
 * through badgeModel, setModel or setBadgeModel, drives the same setters in a fixed order.
 * onMeasure takes the height from the current size.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.BadgeStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setHorizontalPadding
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.setVerticalPadding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import kotlin.jvm.JvmOverloads

class BadgeView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
    ) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
        // Child views are looked up lazily because they exist only after applyAttributes inflates
        // include_badge_view into this view; requireViewById throws if an id is missing from that
        // layout.
        private val contentLayout by lazy { ViewCompat.requireViewById<LinearLayout>(this, R.id.badge_view_content_layout) }
        private val avatarImageView by lazy { ViewCompat.requireViewById<AsyncShapeableImageView>(this, R.id.badge_view_avatar_image_view) }
        private val leftIconImageView by lazy { ViewCompat.requireViewById<IconView>(this, R.id.badge_view_left_icon_image_view) }
        private val titleTextView by lazy { ViewCompat.requireViewById<CustomTextView>(this, R.id.badge_view_title_text_view) }
        private val rightIconImageView by lazy { ViewCompat.requireViewById<IconView>(this, R.id.badge_view_right_icon_image_view) }
        private val rightBorderLayout by lazy { ViewCompat.requireViewById<FrameLayout>(this, R.id.badge_view_right_border_layout) }
        // Fixed on first read, which in setBadgeModel happens before any negative margin is
        // applied, so it holds the layout's own right margin and is used to undo the per-size
        // offsets.
        private val rightIconDefaultRightMargin by lazy { (rightIconImageView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin }
        // Created on the first non-blank call to setRightBorderText and reused after that; setSize
        // treats null or blank text here as the fixed-width bar case.
        private var rightBorderTextView: CustomTextView? = null

        // When true and the title is blank, setTitle and setSize set the content's horizontal
        // padding to 0.
        private var removeIconOnlyPadding: Boolean = false
        private var size: BadgeSize = BadgeSize.MICRO
        var style: BadgeStyle = BadgeStyle.FILLED
            // Renamed on the JVM because the default setter would be setStyle(BadgeStyle) and
            // clash with the public setStyle function; badgeModel and title below are renamed for
            // the same reason. Assigning the property only stores the value, and repainting
            // happens in setStyle.
            @JvmName("assignStyle") set
        // EMPTY means no override, so setStyle paints the icon with the resolved foreground
        // colour.
        private var leftIconColorOverride: MNColor = MNColor.EMPTY
        // The size setters store 0 when IconSize rejects the override; setStyle, setSize and
        // getAvatarSize use the value only when IconSize.isValidSize accepts it.
        private var leftIconOverrideSize: Int = Int.MIN_VALUE
        private var rightIconColorOverride: MNColor = MNColor.EMPTY
        private var rightIconOverrideSize: Int = Int.MIN_VALUE

        // Explicit colours; while one is EMPTY, setStyle uses the companion default for the
        // current style instead.
        private var backgroundColor: MNColor = MNColor.EMPTY
        private var foregroundColor: MNColor = MNColor.EMPTY
        // Kept so setSize can repaint the bar after replacing its background drawable.
        private var rightBorderColor: MNColor = MNColor.EMPTY

        init {
            // Runs before the later-declared badgeModel and indicatorColor are initialised;
            // indicatorColor's initialiser then copies whatever rightBorderColor the attributes
            // left.
            applyAttributes(context, attrs, defStyleAttr, defStyleRes)
        }

        fun applyAttributes(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int,
        ) {
            // Must come first: every lazy child lookup used below depends on this inflation.
            inflate(context, R.layout.include_badge_view, this)
            val a = context.obtainStyledAttributes(attrs, R.styleable.BadgeView, defStyleAttr, defStyleRes)
            // Stored directly rather than through setBgColor, so the setStyle call on the next
            // line picks it up without an extra repaint.
            backgroundColor = MNColor.fromTypedArray(a, R.styleable.BadgeView_bgColor, MNColor.EMPTY)
            // The attribute's integer is used as an ordinal into BadgeStyle.entries, so XML enum
            // values must follow the enum's declaration order, and an out-of-range value throws;
            // the same holds for the size attribute.
            setStyle(BadgeStyle.entries[a.getInt(R.styleable.BadgeView_bvStyle, defaultStyle.ordinal)])
            setAvatarUrl(a.getString(R.styleable.BadgeView_avatarUrl))
            setLeftIcon(a.getResourceId(R.styleable.BadgeView_leftIconResId, 0))
            setTitle(a.getString(R.styleable.BadgeView_title))
            setRightIcon(a.getResourceId(R.styleable.BadgeView_rightIconResId, 0))
            setRightBorderColor(MNColor.fromTypedArray(a, R.styleable.BadgeView_barColor, MNColor.EMPTY))
            // Runs last because it re-applies padding, avatar and icon sizes and the bar, then
            // calls setStyle, for the size read here.
            setSize(BadgeSize.entries[a.getInt(R.styleable.BadgeView_size, defaultSize.ordinal)])
            a.recycle()
        }

        // MARK: - LinearLayout Lifecycle Methods

        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            // The parent's height spec is ignored: the height is always exactly the
            // size.heightResId dimension, while the width spec passes through unchanged.
            val adjustedHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                    resolveDimen(this, size.heightResId),
                    MeasureSpec.EXACTLY,
                )
            super.onMeasure(widthMeasureSpec, adjustedHeightMeasureSpec)
            setMeasuredDimension(measuredWidth, measuredHeight)
        }

        // MARK: - Setter Methods

        /** The model last applied; assigning one applies it as setBadgeModel does. */
        var badgeModel: BadgeModel? = null
            // Stores before applying, so a null model is kept as null even though setBadgeModel
            // then leaves the view as it was.
            @JvmName("assignBadgeModel") set(value) {
                field = value
                setBadgeModel(value)
            }

        // Goes through the badgeModel property; calling setBadgeModel directly applies a model
        // without updating that property.
        fun setModel(model: BadgeModel?) {
            badgeModel = model
        }

        fun setAvatarUrl(
            avatarUrl: String?,
            isAvatarRound: Boolean = true,
        ) {
            // Visibility is tied to a non-blank url, with the load passed as the action;
            // setBadgeModel passes an empty string to clear the avatar.
            avatarImageView.toggleVisibilityWithAction(
                avatarUrl.isNotBlankOrNull(),
                { it.loadUrl(avatarUrl, isAvatarRound) },
            )
        }

        // Applies the model through the public setters. Avatar, icons, title and bar colour are
        // cleared when absent, while background, foreground, size and style change only when the
        // model carries them and otherwise keep their earlier values. removeIconOnlyPadding and
        // the left size override are set first because setTitle and setSize read them.
        fun setBadgeModel(badgeModel: BadgeModel?) {
            if (badgeModel == null) {
                return
            }

            removeIconOnlyPadding = badgeModel.removeIconOnlyPadding
            setLeftIconSizeOverride(badgeModel.leftIconSizeOverride)

            if (badgeModel.hasAvatarUrl()) {
                setAvatarUrl(badgeModel.avatarUrl, badgeModel.isAvatarRound)
            } else {
                setAvatarUrl("")
            }
            if (badgeModel.hasLeftIcon()) {
                setLeftIcon(badgeModel.leftIconResId)
                setLeftIconColorOverride(badgeModel.leftIconColorOverride)
            } else {
                setLeftIcon(0)
            }
            if (badgeModel.hasText()) {
                setTitle(badgeModel.text.get(context))
            } else {
                setTitle("")
            }
            if (badgeModel.hasRightIcon()) {
                setRightIcon(badgeModel.rightIconResId)
                setRightIconColorOverride(badgeModel.rightIconColorOverride)
                setRightIconSizeOverride(badgeModel.rightIconSizeOverride)
            } else {
                setRightIcon(0)
            }
            if (badgeModel.hasBarColor()) {
                setRightBorderColor(badgeModel.barColor)
            } else {
                setRightBorderColor(MNColor.EMPTY)
            }
            // Applied even when null; blank text hides an existing bar text view. The bar's width
            // follows the text only once setSize runs, as it does just below when the model has a
            // size.
            setRightBorderText(badgeModel.barText)
            if (badgeModel.hasBackgroundColor()) {
                setBgColor(badgeModel.backgroundColor)
            }
            if (badgeModel.hasForegroundColor()) {
                setFgColor(badgeModel.foregroundColor)
            }
            if (badgeModel.hasSize()) {
                // The !! relies on hasSize() meaning size is non-null; style below relies on
                // hasStyle() in the same way.
                setSize(badgeModel.size!!)
            }
            if (badgeModel.hasStyle()) {
                setStyle(badgeModel.style!!)
            }

            // Reset on every call, before the animation branch, because that branch sets negative
            // offsets that would otherwise carry over to the next model.
            rightIconImageView.translationX = 0f
            rightIconImageView.setMargins(right = rightIconDefaultRightMargin)

            // Handle AnimationDrawable if present
            if (rightIconImageView.drawable is AnimationDrawable) {
                // Clipping is turned off on the content layout, this view and its direct parent,
                // so the icon, pushed outward by the negative translation and margin below, can be
                // drawn past their bounds.
                contentLayout.clipChildren = false
                contentLayout.clipToPadding = false
                clipChildren = false
                clipToPadding = false
                (parent as? ViewGroup)?.apply {
                    clipChildren = false
                    clipToPadding = false
                }

                // Only this drawable gets per-size offsets: each case shifts the icon left and
                // gives it a negative right margin, e.g. SMALL shifts it by spacing_8 and sets the
                // margin to minus spacing_48.
                if (badgeModel.rightIconResId == R.drawable.ic_profile_menu_myprofile) {
                    when (size) {
                        BadgeSize.MICRO -> {
                            rightIconImageView.translationX = -resolveDimen(this, R.dimen.spacing_12).toFloat()
                            rightIconImageView.setMargins(right = -resolveDimen(this, R.dimen.spacing_24))
                        }

                        BadgeSize.TINY -> {
                            rightIconImageView.translationX = -resolveDimen(this, R.dimen.spacing_15).toFloat()
                            rightIconImageView.setMargins(right = -resolveDimen(this, R.dimen.spacing_60))
                        }

                        BadgeSize.SMALL -> {
                            rightIconImageView.translationX = -resolveDimen(this, R.dimen.spacing_8).toFloat()
                            rightIconImageView.setMargins(right = -resolveDimen(this, R.dimen.spacing_48))
                        }

                        BadgeSize.MEDIUM -> {
                            rightIconImageView.translationX = -resolveDimen(this, R.dimen.spacing_3).toFloat()
                            rightIconImageView.setMargins(right = -resolveDimen(this, R.dimen.spacing_48))
                        }

                        BadgeSize.LARGE -> {
                            rightIconImageView.translationX = -resolveDimen(this, R.dimen.spacing_24).toFloat()
                            rightIconImageView.setMargins(right = -resolveDimen(this, R.dimen.spacing_36))
                        }
                    }
                }

                // Started only when the model asks, and after the offsets above are in place.
                if (badgeModel.shouldAnimate) {
                    (rightIconImageView.drawable as AnimationDrawable).start()
                }
            }
        }

        // Passing EMPTY returns to the style's default fill; setStyle is re-run so the background
        // is repainted at once.
        fun setBgColor(bgColor: MNColor) {
            backgroundColor = bgColor
            setStyle(style)
        }

        // setStyle uses this colour for the title, the border stroke and any icon without its own
        // colour override.
        fun setFgColor(fgColor: MNColor) {
            foregroundColor = fgColor
            setStyle(style)
        }

        fun setLeftIcon(
            @DrawableRes icon: Int?,
        ) {
            // setBadgeModel passes 0 to clear the icon; icon!! runs only inside the action, which
            // the validity check gates.
            leftIconImageView.toggleVisibilityWithAction(
                isValidResourceId(icon, context),
                { it.setImageResource(icon!!) },
            )
        }

        fun setLeftIconClickListener(clickListener: OnClickListener?) {
            leftIconImageView.setOnClickListener(clickListener)
        }

        // The text view is built once, added to rightBorderLayout and centred; later calls only
        // update and show it, and blank text hides it but leaves it attached.
        fun setRightBorderText(rightBorderText: String?) {
            if (rightBorderText.isNotBlankOrNull()) {
                val textView =
                    rightBorderTextView ?: CustomTextView(context).apply {
                        setTextAppearance(R.style.Text_Mini_Heavy)
                        // Inside apply, this is the new text view, so the padding dimension below
                        // is resolved against it.
                        setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                        setHorizontalPadding(resolveDimen(this, R.dimen.spacing_24))
                        rightBorderLayout.addView(this)
                        // The cast holds because addView without params gives a FrameLayout child
                        // FrameLayout.LayoutParams; gravity is set on that object after adding.
                        val layoutParams = layoutParams as FrameLayout.LayoutParams
                        layoutParams.gravity = Gravity.CENTER
                        rightBorderTextView = this
                    }
                textView.visible()
                textView.text = rightBorderText
            } else {
                rightBorderTextView?.gone()
            }
        }

        fun setLeftIconSizeOverride(sizeOverride: Int?) {
            // Null or a size that IconSize rejects is stored as 0; setStyle then re-applies the
            // icon sizes so the change shows at once, and the avatar size follows this override
            // too.
            leftIconOverrideSize = if (IconSize.isValidSize(sizeOverride)) sizeOverride!! else 0
            setStyle(style)
        }

        fun setRightIconSizeOverride(rightIconSizeOverride: Int?) {
            // Same handling as the left override, applied to the right icon only.
            rightIconOverrideSize = if (IconSize.isValidSize(rightIconSizeOverride)) rightIconSizeOverride!! else 0
            setStyle(style)
        }

        fun setLeftIconColorOverride(color: MNColor) {
            leftIconColorOverride = color
            setStyle(style)
        }

        fun setRightIconColorOverride(color: MNColor) {
            rightIconColorOverride = color
            setStyle(style)
        }

        /** Colour of the bar at the badge's end (set by setRightBorderColor); EMPTY when there is none. */
        var indicatorColor: MNColor = rightBorderColor

        // Also copies the colour into indicatorColor; assigning indicatorColor directly stores it
        // without repainting. An EMPTY colour is passed as false to the bar's visibility toggle.
        fun setRightBorderColor(color: MNColor) {
            rightBorderColor = color
            indicatorColor = color
            rightBorderLayout.toggleVisibilityWithAction(
                color.isNotEmpty(),
                {
                    ColorPainter.paintBackground(
                        rightBorderLayout,
                        color,
                    )
                },
            )
        }

        fun setRightIcon(
            @DrawableRes icon: Int?,
        ) {
            rightIconImageView.toggleVisibilityWithAction(
                isValidResourceId(icon, context),
                { it.setImageResource(icon!!) },
            )
        }

        fun setRightIconClickListener(clickListener: OnClickListener?) {
            rightIconImageView.setOnClickListener(clickListener)
        }

        /** The badge's text (setting it is setTitle). */
        var title: String?
            get() = titleTextView.text?.toString()
            @JvmName("assignTitle") set(value) { setTitle(value) }

        /** Same as setTitle. */
        fun setText(text: String?) = setTitle(text)

        // The MNString variants resolve the text with this view's context and then delegate to
        // setTitle.
        fun setText(text: com.syrino.android.app.models.strings.MNString) = setTitle(text.get(context))

        /** Same as setTitle (the name search result rows use). */
        fun setData(text: String?) = setTitle(text)

        fun setData(text: com.syrino.android.app.models.strings.MNString) = setTitle(text.get(context))

        // Padding is decided by the text now held in titleTextView. Example: with
        // removeIconOnlyPadding true and a blank title, the content's horizontal padding becomes
        // 0; with title "New" it uses the size's horizontalPaddingResId dimension. Vertical
        // padding is always reset to 0.
        fun setTitle(title: String?) {
            titleTextView.toggleVisibilityWithAction(
                title.isNotBlankOrNull(),
                { it.text = title },
            )

            val horizontalPadding =
                if (titleTextView.text.isNullOrBlank() && removeIconOnlyPadding) {
                    0
                } else {
                    resolveDimen(this, size.horizontalPaddingResId)
                }
            contentLayout.setHorizontalPadding(horizontalPadding)
            contentLayout.setVerticalPadding(0)
        }

        // Re-applies everything that depends on size: padding as in setTitle, avatar and icon
        // dimensions (a valid override wins), the title's top margin, and the bar's drawable and
        // width. requestLayout is needed because onMeasure reads the height from size.
        fun setSize(size: BadgeSize) {
            this.size = size
            val horizontalPadding =
                if (titleTextView.text.isNullOrBlank() && removeIconOnlyPadding) {
                    0
                } else {
                    resolveDimen(this, size.horizontalPaddingResId)
                }
            val iconSize = IconSize.getDimenFromIconSize(this, size.iconSize)

            requestLayout()

            contentLayout.setHorizontalPadding(horizontalPadding)
            contentLayout.setVerticalPadding(0)

            avatarImageView.updateDimensions(getAvatarSize(), getAvatarSize())

            leftIconImageView.setIconSize(
                if (IconSize.isValidSize(leftIconOverrideSize)) leftIconOverrideSize else iconSize,
            )

            titleTextView.setHorizontalPadding(horizontalPadding)
            titleTextView.setVerticalPadding(0)
            // TINY uses tinyTitleMarginResId; every other size uses badge_view_title_margin_top.
            titleTextView.setMarginsRes(
                top = if (size == BadgeSize.TINY) tinyTitleMarginResId else R.dimen.badge_view_title_margin_top,
            )

            rightIconImageView.setIconSize(
                if (IconSize.isValidSize(rightIconOverrideSize)) rightIconOverrideSize else iconSize,
            )

            // Replacing the bar's background removes its colour paint, so setRightBorderColor is
            // called again at the end; setStyle likewise repaints this view's background.
            rightBorderLayout.setBackgroundResource(size.rightBorderDrawableRes)
            // A fixed width from the size while the bar has no text, and WRAP_CONTENT once text is
            // set, so the bar grows to fit it.
            rightBorderLayout.layoutParams.width =
                if (rightBorderTextView == null ||
                    rightBorderTextView!!.text.isNullOrBlank()
                ) {
                    resolveDimen(this, size.rightBorderWidthResId)
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }

            setRightBorderColor(rightBorderColor)
            setStyle(style)
        }

        // The one place where colours are resolved: an explicit foreground or background wins,
        // otherwise BORDER uses the border defaults, otherwise the filled defaults. Example:
        // BORDER with both colours EMPTY gives a defaultBorderForegroundColor stroke over a
        // defaultBorderBackgroundColor fill.
        fun setStyle(style: BadgeStyle) {
            this.style = style

            val iconSize = IconSize.getDimenFromIconSize(this, size.iconSize)
            val foregroundColor =
                when {
                    foregroundColor.isNotEmpty() -> {
                        foregroundColor
                    }

                    style == BadgeStyle.BORDER -> {
                        defaultBorderForegroundColor
                    }

                    else -> {
                        defaultForegroundColor
                    }
                }
            val backgroundColor =
                when {
                    backgroundColor.isNotEmpty() -> {
                        backgroundColor
                    }

                    style == BadgeStyle.BORDER -> {
                        defaultBorderBackgroundColor
                    }

                    else -> {
                        defaultFillColor
                    }
                }

            // The drawable for this size and style is set before painting, so the stroke and fill
            // go onto the new drawable instead of being replaced by it.
            setBackgroundResource(size.getBackgroundDrawableResId(this.style))
            when (this.style) {
                BadgeStyle.BORDER -> {
                    // Paints a stroke_default-wide stroke in the foreground colour, then the fill.
                    ColorPainter.paintBackgroundStroke(this, R.dimen.stroke_default, foregroundColor)
                    ColorPainter.paintBackground(this, backgroundColor)
                }

                else -> {
                    ColorPainter.paintBackground(this, backgroundColor)
                }
            }

            avatarImageView.updateDimensions(getAvatarSize(), getAvatarSize())

            ColorPainter.paintColor(
                leftIconImageView,
                if (leftIconColorOverride.isNotEmpty()) {
                    leftIconColorOverride
                } else {
                    foregroundColor
                },
            )
            leftIconImageView.setIconSize(
                if (IconSize.isValidSize(leftIconOverrideSize)) leftIconOverrideSize else iconSize,
            )
            // The text appearance comes before the colour because a text appearance can carry its
            // own text colour, which would otherwise override the foreground.
            titleTextView.setTextAppearance(size.textStyleResId)
            titleTextView.setTextColor(foregroundColor)

            // As with the left icon, the icon's own colour override wins over the foreground
            // colour.
            ColorPainter.paintColor(
                rightIconImageView,
                if (rightIconColorOverride.isNotEmpty()) {
                    rightIconColorOverride
                } else {
                    foregroundColor
                },
            )
            rightIconImageView.setIconSize(
                if (IconSize.isValidSize(rightIconOverrideSize)) rightIconOverrideSize else iconSize,
            )
        }

        // The avatar follows the left icon's size override when it is valid, otherwise the fixed
        // badge_view_avatar_size; setSize and setStyle both re-apply it.
        private fun getAvatarSize() =
            if (IconSize.isValidSize(leftIconOverrideSize)) {
                IconSize.getDimenFromIconSize(
                    this,
                    leftIconOverrideSize,
                )
            } else {
                resolveDimen(
                    this,
                    R.dimen.badge_view_avatar_size,
                )
            }

        companion object {
            /**
             * Fallbacks for missing XML attributes and for EMPTY colours in setStyle; defaultSize
             * applies only when the size attribute is absent.
             */
            private val defaultStyle = BadgeStyle.FILLED
            private val defaultSize = BadgeSize.SMALL
            private val tinyTitleMarginResId = R.dimen.spacing_px2
            /**
             * ifDarkLight is called once, when the companion object is initialised, and its result
             * is kept for all badges.
             */
            private val defaultFillColor = ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder)
            private val defaultBorderBackgroundColor = MNColor.black_alpha0
            private val defaultForegroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            private val defaultBorderForegroundColor = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
        }
    }
