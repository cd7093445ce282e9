package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Colors and size of a ContainerComponent. The color setters pick the background used by the
 * CARD, BOX, CUSTOM and BACKGROUND_COLOR styles.
 */
class ContainerModel : BaseComponentModel<ContainerModel>()
{
    var backgroundColor: MNColor = MNColor.EMPTY
        @JvmName("assignBackgroundColor") set
    var borderColor: MNColor = MNColor.EMPTY
    /** Width of the border, a dimension resource; 0 keeps the default border width. */
    @DimenRes
    var borderWidth: Int = 0

    /** MATCH_PARENT stretches the container to its parent; EMPTY leaves the layout's height. */
    var height: MNDimen = MNDimen.EMPTY
        private set

    var clipComponents: Boolean = true
        private set

    fun setBackgroundColor(color: MNColor): ContainerModel = apply { backgroundColor = color }

    /** White in light mode; with forceWhite the container stays white in dark mode too. */
    @JvmOverloads
    fun setWhiteColor(forceWhite: Boolean = false): ContainerModel =
        setBackgroundColor(if (forceWhite) MNColor.white else ifDarkLight(MNColor.grey_8, MNColor.white))

    /** Corner radius of BOX and CUSTOM backgrounds, as a dimension resource; 0 keeps the card radius. */
    @DimenRes
    var cornerRadius: Int = 0

    /** White (see setWhiteColor), with the light border in light mode; dark mode draws no border. */
    fun setWhiteColorLightBorder(forceWhite: Boolean = false): ContainerModel = setWhiteColor(forceWhite).apply {
        borderColor = ifDarkLight(MNColor.EMPTY, MNColor.borderColor)
    }

    /** The lighter background (white, as setWhiteColor) or, when false, the darker one (as setSecondaryColor). */
    var lightColor: Boolean = false
        @JvmName("assignLightColor") set(value)
        {
            field = value
            if (value) setWhiteColor() else setSecondaryColor()
        }

    fun setLightColor(light: Boolean): ContainerModel = apply { lightColor = light }

    fun setGrey2Color(): ContainerModel = setBackgroundColor(ifDarkLight(MNColor.grey_2, MNColor.fillSecondaryColor))

    /** The fill of an informer box (a notice under a form). */
    fun setInformerColor(): ContainerModel = setGrey2Color()

    fun setSecondaryColor(): ContainerModel = setBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.fillSecondaryColor))

    fun setCautionColor(): ContainerModel = setBackgroundColor(MNColor.fillCautionColor)

    fun setWarningColor(): ContainerModel = setBackgroundColor(MNColor.fillWarningColor)

    fun setDarkColor(): ContainerModel = setBackgroundColor(ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder))

    fun setTransparentColor(): ContainerModel = setBackgroundColor(MNColor.black_alpha0)

    fun setColorFromSpace(space: Space): ContainerModel = setBackgroundColor(space.theme.headerColor)

    /** The header colour of [theme] (a space header box). */
    /** The poll card's colour (its space theme's button colour). */
    fun setColorFromPoll(poll: com.syrino.android.features.feed.models.PollCard): ContainerModel = setBackgroundColor(poll.backgroundColor)

    fun setColorFromThemeHeader(theme: com.syrino.android.data.json.ThemeData): ContainerModel = setBackgroundColor(theme.headerColor)

    /** A border in the space's theme colour. */
    fun setBorderColorFromSpace(space: Space): ContainerModel = apply { borderColor = space.theme.headerColor }

    fun setMatchParentHeight(): ContainerModel = apply { height = MNDimen.MATCH_PARENT }

    /** Matches the parent's height, or goes back to wrapping the children. */
    fun setMatchParentHeight(matchParent: Boolean): ContainerModel =
        apply { height = if (matchParent) MNDimen.MATCH_PARENT else MNDimen.EMPTY }

    fun setFixedHeight(height: MNDimen): ContainerModel = apply { this.height = height }

    /** A fixed height in px (or a layout-params constant, such as WRAP_CONTENT). */
    fun setFixedHeight(height: Int): ContainerModel = setFixedHeight(MNDimen.fromDimension(height))

    fun clearFixedHeight(): ContainerModel = apply { height = MNDimen.EMPTY }

    /** An image drawn as the container's background (a post's main image); blank draws none. */
    var backgroundImageUrl: String = ""
        @JvmName("assignBackgroundImageUrl") set
    /** A colour laid over the background image (to keep text readable); EMPTY lays none. */
    var backgroundImageColor: MNColor = MNColor.EMPTY
        @JvmName("assignBackgroundImageColor") set
    /** The least height in px (0: none). */
    var minimumHeight: Int = 0
        @JvmName("assignMinimumHeight") set

    fun setBackgroundImageUrl(url: String): ContainerModel = apply { backgroundImageUrl = url }

    fun clearBackgroundImageUrl(): ContainerModel = apply { backgroundImageUrl = "" }

    fun setBackgroundImageColor(color: MNColor): ContainerModel = apply { backgroundImageColor = color }

    fun clearBackgroundImageColor(): ContainerModel = apply { backgroundImageColor = MNColor.EMPTY }

    fun setMinimumHeight(minimumHeight: Int): ContainerModel = apply { this.minimumHeight = minimumHeight }

    fun clearMinimumHeight(): ContainerModel = apply { minimumHeight = 0 }

    /** Whether the container matches its parent's height (as setMatchParentHeight(Boolean)). */
    var matchParentHeight: Boolean
        @JvmName("isMatchParentHeight") get() = height == MNDimen.MATCH_PARENT
        @JvmName("assignMatchParentHeight") set(value) { setMatchParentHeight(value) }

    fun setClipComponents(clip: Boolean): ContainerModel = apply { clipComponents = clip }
}
