/*
 * Builds a layered avatar widget in a ConstraintLayout: a central icon with an optional mini
 * avatar, an activity counter, and presence, blacklist, disabled and badge indicators. Look is
 * held in styleModel and pushed to the child views by applyStyleModel. Content is held in model
 * and pushed by refreshData, which also shows or hides children through updateConstraints and
 * registers or unregisters presenceCallback with Presence. Public setters change one of the two
 * models and then rerun the matching pass. refresh reruns both, which is needed after assigning a
 * new styleModel or model. Construction reads the size attribute through setSize, so a valid size
 * applies the full style once.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.toColorStateList
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.models.view.AvatarStyleModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import timber.log.Timber

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Declared before the child views because their initializers read styleModel to build the
     * starting shape; moving it below them would read it before it is set.
     */
    var styleModel: AvatarStyleModel = AvatarStyleModel()
    /**
     * Content state; assigning a new instance changes nothing on screen until refreshData or
     * refresh runs.
     */
    var model: Avatar = Avatar()

    private val presenceCallback = PresenceCallback(this)
    /**
     * True while presenceCallback is registered with Presence. It is checked so that repeated
     * refreshData calls register only once, and so that stopPresenceTracking unregisters only what
     * was registered.
     */
    private var presenceRegistered = false

    private val activityIndicator = IndicatorView(context).apply { id = R.id.activityIndicator }
    private val avatarIcon = IconView(context).apply {
        id = R.id.avatarIcon
        shapeAppearanceModel = createShapeAppearance(styleModel.avatarShape, styleModel.size)
    }
    /**
     * Padding, stroke width and a stroke color picked by ifDarkLight between two color resources
     * are set once here. After this, applyStyleModel changes only its shape and, at size 56, its
     * icon size.
     */
    private val miniAvatarIcon: IconView = IconView(context).apply {
        id = R.id.miniAvatarIcon
        shapeAppearanceModel = createShapeAppearance(styleModel.avatarShape, styleModel.size)
        val mediumSpacing = resolveDimen(2131166253)
        setContentPadding(mediumSpacing, mediumSpacing, mediumSpacing, mediumSpacing)
        strokeWidth = resolveDimen(2131166476).toFloat()
        strokeColor = resolveColor(ifDarkLight(2131099877, 2131100642))
            .toColorStateList()
    }
    private val presenceIndicator = IndicatorView(context).apply { id = R.id.presenceIndicator }
    private val blacklistIndicator = IndicatorView(context).apply { id = R.id.blacklistIndicator }
    private val disabledIndicator = IndicatorView(context).apply { id = R.id.disabledIndicator }
    private val badgeIcon = IconView(context).apply { id = R.id.badgeIcon }

    /**
     * Copies styleModel onto the children; it changes no visibility and loads no images. Size 56
     * sets the main icon to 56 and the mini icon to 24, while any other listed size leaves the
     * mini icon's size as it was. An unlisted size is only logged, and the indicator and shape
     * steps below still run.
     */
    private fun applyStyleModel() {
        when (styleModel.size) {
            16 -> {
                avatarIcon.setIconSize(16)
            }
            24 -> {
                avatarIcon.setIconSize(24)
            }
            30 -> {
                avatarIcon.setIconSize(30)
            }
            32 -> {
                avatarIcon.setIconSize(32)
            }
            40 -> {
                avatarIcon.setIconSize(40)
            }
            56 -> {
                avatarIcon.setIconSize(56)
                miniAvatarIcon.setIconSize(24)
            }
            64 -> {
                avatarIcon.setIconSize(64)
            }
            78 -> {
                avatarIcon.setIconSize(78)
            }
            90 -> {
                avatarIcon.setIconSize(90)
            }
            96 -> {
                avatarIcon.setIconSize(96)
            }
            128 -> {
                avatarIcon.setIconSize(128)
            }
            192 -> {
                avatarIcon.setIconSize(192)
            }
            208 -> {
                avatarIcon.setIconSize(208)
            }
            else -> {
                Timber.w("Unsupported Size Type Specified: " + styleModel.size)
            }
        }
        activityIndicator.setInnerColorStyle(styleModel.activityIndicatorColorStyle)
        // The theme is applied only when non-null, so passing null to a setter keeps whatever
        // theme the indicator already has.
        styleModel.activityIndicatorTheme?.let { activityIndicator.setThemeContext(it) }
        presenceIndicator.setInnerColorStyle(styleModel.presenceIndicatorColorStyle)
        presenceIndicator.setLayoutColor(styleModel.presenceIndicatorBorderColor.get(this))
        presenceIndicator.setLayoutPaddingRes(styleModel.presenceIndicatorBorderWidthRes)
        styleModel.presenceIndicatorTheme?.let { presenceIndicator.setThemeContext(it) }
        avatarIcon.shapeAppearanceModel = createShapeAppearance(styleModel.avatarShape, styleModel.size)
        miniAvatarIcon.shapeAppearanceModel = createShapeAppearance(styleModel.avatarShape, styleModel.size)

        // Blacklist and disabled indicators take only their color style from styleModel; their
        // border color, padding and symbol are fixed here.
        blacklistIndicator.setInnerColorStyle(styleModel.blacklistColorStyle)
        blacklistIndicator.setLayoutColor(blacklistIndicator.resolveColor(ifDarkLight(2131099877, 2131100642)))
        blacklistIndicator.setLayoutPaddingRes(2131166364)
        blacklistIndicator.setSymbol(2131231044)

        disabledIndicator.setInnerColorStyle(styleModel.disabledColorStyle)
        disabledIndicator.setLayoutColor(disabledIndicator.resolveColor(ifDarkLight(2131099877, 2131100642)))
        disabledIndicator.setLayoutPaddingRes(2131166364)
        disabledIndicator.setSymbol(2131230960)
        disabledIndicator.setSymbolTint(disabledIndicator.resolveColor(ifDarkLight(2131099877, 2131100642)))

        badgeIcon.setIconSize(16)
        badgeIcon.setBackgroundResource(2131231051)
    }

    @JvmOverloads
    fun setActivityIndicatorColorStyle(
        colorStyle: Int,
        theme: ThemeData? = null) {
        styleModel.activityIndicatorColorStyle = colorStyle
        styleModel.activityIndicatorTheme = theme
        applyStyleModel()
    }

    fun setActivityIndicatorCount(count: Int) {
        model.activityIndicatorCount = count
        refreshData()
    }

    fun clearActivityIndicatorCount() {
        model.resetIndicatorCount()
        refreshData()
    }

    /**
     * Acts on avatarIcon directly and is not stored in styleModel, so applyStyleModel and refresh
     * leave this tint in place.
     */
    fun setAvatarTint(color: MNColor, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
        avatarIcon.setImageTintMode(mode)
        avatarIcon.imageTintList = ColorStateList.valueOf(color.get(this))
    }

    fun setAvatarUrl(avatarUrl: String) {
        model.avatarUrl = avatarUrl
        refreshData()
    }

    fun setBlacklistColorStyle(colorStyle: Int) {
        styleModel.blacklistColorStyle = colorStyle
        applyStyleModel()
    }

    fun clearMiniAvatar() {
        model.clearMiniAvatar()
        refreshData()
    }

    fun setMiniAvatarUrl(avatarUrl: String) {
        model.miniAvatarUrl = avatarUrl
        refreshData()
    }

    @JvmOverloads
    fun setPresenceColorStyle(
        colorStyle: Int,
        theme: ThemeData? = null) {
        styleModel.presenceIndicatorColorStyle = colorStyle
        styleModel.presenceIndicatorTheme = theme
        applyStyleModel()
    }

    fun setSize(size: Int) {
        // A rejected size is logged and styleModel keeps its previous size, so nothing is
        // reapplied.
        if (AvatarSize.isValidSize(size)) {
            styleModel.size = size
            applyStyleModel()
        } else {
            Timber.d("Invalid avatar size specified, size was ignored! $size")
        }
    }

    fun toggleActivityIndicator(show: Boolean) {
        model.showActivityIndicator = show
        refreshData()
    }

    /**
     * CIRCLE uses a relative corner size of 0.5, so each corner radius is half the icon's bounds
     * and the shape stays round at any size; size is ignored for it. SQUARE asks AvatarSize for a
     * radius in dp and converts it to pixels with the display density, so a radius of 8 dp at
     * density 2.0 becomes 16 px.
     */
    private fun createShapeAppearance(
        shape: SingleAvatarShape,
        size: Int): ShapeAppearanceModel {
        return when (shape) {
            SingleAvatarShape.CIRCLE ->
                ShapeAppearanceModel.builder()
                    .setAllCorners(RoundedCornerTreatment())
                    .setAllCornerSizes(RelativeCornerSize(0.5F))
                    .build()
            SingleAvatarShape.SQUARE -> {
                val cornerSize = AvatarSize.getCornerRadiusForSize(size)
                ShapeAppearanceModel.builder()
                    .setAllCorners(RoundedCornerTreatment())
                    .setAllCornerSizes(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            cornerSize.toFloat(),
                            context.resources.displayMetrics))
                    .build()
            }
        }
    }

    fun refresh() {
        applyStyleModel()
        refreshData()
    }

    /**
     * Runs after every data setter. A non-blank avatarUrl wins over avatarResId. The resource is
     * used only when the URL is blank and the id is 0 or more; if neither holds, no load call is
     * made. When a mini avatar URL is present, the method returns right after showing it, so
     * presence tracking, the badge and the indicator anchors below are left as they were.
     */
    fun refreshData() {
        updateConstraints {
            activityIndicator.setCount(model.activityIndicatorCount)
        }

        if (model.avatarUrl.isNotBlank()) {
            avatarIcon.load(model.avatarUrl)
        } else if (model.avatarResId > -1) {
            avatarIcon.load(String.empty(), model.avatarResId)
        }

        if (model.hasMiniAvatarUrl) {
            miniAvatarIcon.load(model.miniAvatarUrl)
            updateConstraints { setVisibility(miniAvatarIcon.id, View.VISIBLE) }
            return
        } else {
            updateConstraints { setVisibility(miniAvatarIcon.id, View.GONE) }
        }

        // Each tracking mode decides presence indicator visibility, Presence registration and
        // badge visibility. NONE, BLOCKED_ONLY and PRIVATE_CHAT_STATUS stop tracking, while
        // ONLINE_STATUS, PRESENCE_ONLY and ALL_STATUS show the presence indicator and register
        // once. ALL_STATUS leaves the badge INVISIBLE, which still reserves its space, where the
        // other modes end with GONE or VISIBLE.
        when (model.updateTrackingMode) {
            Avatar.UpdateTrackingMode.NONE, Avatar.UpdateTrackingMode.BLOCKED_ONLY -> {
                stopPresenceTracking()
                updateConstraints { setVisibility(badgeIcon.id, View.GONE) }
            }
            Avatar.UpdateTrackingMode.ONLINE_STATUS, Avatar.UpdateTrackingMode.PRESENCE_ONLY -> {
                updateConstraints { setVisibility(presenceIndicator.id, View.VISIBLE) }

                if (!presenceRegistered) {
                    Presence.registerCallback(presenceCallback)
                    presenceRegistered = true
                }

                updateConstraints { setVisibility(badgeIcon.id, View.GONE) }
            }
            Avatar.UpdateTrackingMode.PRIVATE_CHAT_STATUS -> {
                stopPresenceTracking()
                updateConstraints { setVisibility(badgeIcon.id, View.GONE) }
                updateConstraints { setVisibility(badgeIcon.id, View.VISIBLE) }
            }
            Avatar.UpdateTrackingMode.ALL_STATUS -> {
                updateConstraints { setVisibility(presenceIndicator.id, View.VISIBLE) }

                if (!presenceRegistered) {
                    Presence.registerCallback(presenceCallback)
                    presenceRegistered = true
                }

                updateConstraints { setVisibility(badgeIcon.id, View.INVISIBLE) }
            }
        }

        // Status indicators sit on the avatar's bottom end corner
        updateConstraints {
            connect(blacklistIndicator.id, ConstraintSet.BOTTOM, avatarIcon.id, ConstraintSet.BOTTOM)
            connect(blacklistIndicator.id, ConstraintSet.END, avatarIcon.id, ConstraintSet.END)
            connect(disabledIndicator.id, ConstraintSet.BOTTOM, avatarIcon.id, ConstraintSet.BOTTOM)
            connect(disabledIndicator.id, ConstraintSet.END, avatarIcon.id, ConstraintSet.END)
        }
    }

    /**
     * Hides the presence indicator every time it runs. It unregisters from Presence only when
     * presenceRegistered says a registration is live, then clears the flag so a later refreshData
     * can register again.
     */
    private fun stopPresenceTracking() {
        updateConstraints { setVisibility(presenceIndicator.id, View.GONE) }

        if (presenceRegistered) {
            Presence.unregisterCallback(presenceCallback)
            presenceRegistered = false
        }
    }

    /**
     * Whether an event subscription is made depends on the mode at attach time. Only ALL_STATUS
     * subscribes, and only when a lifecycle owner is found in the view tree. The owner is passed
     * to subscribeToEvent, and each event reruns refreshData.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (model.updateTrackingMode == Avatar.UpdateTrackingMode.ALL_STATUS) {
            findViewTreeLifecycleOwner()?.apply {
                TogglePrivateChatHandler().subscribeToEvent(this) {
                    refreshData()
                }
            }
        }
    }

    /**
     * Runs after every property initializer above, so all children exist before setSize calls
     * applyStyleModel. Children are added in drawing order: without elevation changes, later
     * children draw over earlier ones, so the badge sits on top and the avatar at the bottom.
     */
    init {
        addView(avatarIcon)
        addView(activityIndicator)
        addView(miniAvatarIcon)
        addView(presenceIndicator)
        addView(disabledIndicator)
        addView(blacklistIndicator)
        addView(badgeIcon)

        context.obtainStyledAttributes(
            attrs, R.styleable.AvatarView, defStyleAttr, defStyleRes
        ).apply {
            // Reads index 0 of the AvatarView styleable, with 40 as the default. Passing it
            // through setSize means a valid value also applies the whole style, while an invalid
            // one is logged and ignored.
            setSize(getInt(0, 40))
            recycle()
        }
        // Keep the avatar centered in this layout
        updateConstraints {
            centerHorizontally(avatarIcon.id, ConstraintSet.PARENT_ID)
            centerVertically(avatarIcon.id, ConstraintSet.PARENT_ID)
        }
    }
}
