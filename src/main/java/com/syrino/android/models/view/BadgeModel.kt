/*
 * Describes one badge (a small chip with optional text, avatar, left and right icons, a coloured
 * bar and foreground and background colours) as a serializable value with read-only properties,
 * and builds its many variants through companion factory methods. Each factory maps some input to
 * text, icon resource ids and colours, then calls the primary constructor. The inputs include a
 * tag, a space, a bundle, an RSVP or live state, a selection state or a contrast style. Renderers
 * read the result through the has* helpers, which treat the NONE_INT sentinel (-1) as no icon.
 * Several factories read global state: Network.current() for theme colours and feature flags, and
 * User.current() for membership and payment status. Most colours are ifDarkLight pairs, many held
 * as private companion constants.
 */
package com.syrino.android.models.view

import androidx.annotation.DrawableRes
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.BadgeType
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.BadgeStyle
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import timber.log.Timber

/**
 * Every constructor parameter has a default, so factories name only what they set. Parameters
 * without val (viewId, style, size, both icon size overrides, removeIconOnlyPadding, tag,
 * shouldAnimate) become properties through the init block below. NONE_INT and NONE_LONG (-1) mark
 * an absent icon, view id or id.
 */
class BadgeModel(
    val id: Long = NONE_LONG,
    viewId: Int = NONE_INT,
    val text: MNString = MNString.EMPTY,
    val avatarUrl: String = "",
    val isAvatarRound: Boolean = true,
    val leftIconResId: Int = NONE_INT,
    val leftIconColorOverride: MNColor = MNColor.EMPTY,
    leftIconSizeOverride: Int? = null,
    val rightIconResId: Int = NONE_INT,
    val rightIconColorOverride: MNColor = MNColor.EMPTY,
    rightIconSizeOverride: Int? = null,
    val barColor: MNColor = MNColor.EMPTY,
    val foregroundColor: MNColor = MNColor.EMPTY,
    val backgroundColor: MNColor = MNColor.EMPTY,
    style: BadgeStyle? = null,
    size: BadgeSize? = null,
    removeIconOnlyPadding: Boolean = false,
    tag: Any? = null,
    shouldAnimate: Boolean = false
) : Serializable
{
    /**
     * A badge of the given [type]; [BadgeType.Icon] (the only type) shows just [icon], tinted
     * with [foregroundColor], on [backgroundColor].
     */
    constructor(
        type: BadgeType,
        icon: Int,
        backgroundColor: MNColor,
        foregroundColor: MNColor,
    ) : this(
        leftIconResId = icon,
        leftIconColorOverride = foregroundColor,
        foregroundColor = foregroundColor,
        backgroundColor = backgroundColor,
    )

    // Source-only marker for Int parameters that take one of the three constants below. It is not
    // checked at runtime, and both factories that read it treat any value other than SELECTED or
    // REMOVABLE like NONE.
    @Retention(AnnotationRetention.SOURCE)
    annotation class SelectedState
    {
        companion object {
            const val NONE = 0
            const val SELECTED = 1
            const val REMOVABLE = 2
        }
    }

    // Declared without initialisers, so each must be assigned exactly once in the init block
    // below, which copies the matching constructor parameter. A Kotlin val left unassigned there
    // does not compile.
    val style: BadgeStyle?
    val size: BadgeSize?
    val leftIconSizeOverride: Int?
    val rightIconSizeOverride: Int?
    val removeIconOnlyPadding: Boolean
    val tag: Any?
    val shouldAnimate: Boolean
    // Defaults to NONE_INT (-1). createSimpleIconBadge and createBasicUnifiedFilter also default
    // their viewId to -1, so all three mean the same absent value.
    val viewId: Int

    init
    {
        this.style = style
        this.size = size
        this.leftIconSizeOverride = leftIconSizeOverride
        this.rightIconSizeOverride = rightIconSizeOverride
        this.removeIconOnlyPadding = removeIconOnlyPadding
        this.tag = tag
        this.shouldAnimate = shouldAnimate
        this.viewId = viewId
    }

    // Always the empty string; nothing in this class assigns it another value.
    @Deprecated("Only used to display the ambassador status temporarily, until it is redesigned")
    val barText: String = ""

    // Uses isNotBlank, so a whitespace-only URL such as " " counts as no avatar.
    fun hasAvatarUrl(): Boolean = avatarUrl.isNotBlank()
    fun hasBackgroundColor(): Boolean = backgroundColor.isNotEmpty()
    fun hasBarColor(): Boolean = barColor.isNotEmpty()
    fun hasForegroundColor(): Boolean = foregroundColor.isNotEmpty()
    // Both icon checks compare against NONE_INT (-1), so only -1 reads as no icon and any other
    // value, 0 included, reads as present.
    fun hasLeftIcon(): Boolean = leftIconResId != NONE_INT
    fun hasRightIcon(): Boolean = rightIconResId != NONE_INT
    // size, style and tag count as present whenever they are non-null, whatever their value.
    fun hasSize(): Boolean = size != null
    fun hasStyle(): Boolean = style != null
    fun hasTag(): Boolean = tag != null
    fun hasText(): Boolean = text.isNotBlank

    companion object {
        //region Public Methods
        @JvmStatic
        fun createRsvpClosedBadge() : BadgeModel = createRsvpClosedBadge(BadgeSize.SMALL)

        /**
         * TINY picks the _micro string resource and every other size the full one, with fixed
         * colours and the size passed through. For example, BadgeSize.TINY yields
         * fmt_space_events_rsvp_closed_micro at TINY size.
         */
        @JvmStatic
        fun createRsvpClosedBadge(badgeSize: BadgeSize): BadgeModel =
            BadgeModel(
                text = MNString.fromStringRes(
                    if (badgeSize == BadgeSize.TINY) R.string.fmt_space_events_rsvp_closed_micro
                    else R.string.fmt_space_events_rsvp_closed
                ),
                foregroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                backgroundColor = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder),
                size = badgeSize
            )

        @JvmStatic
        fun createPastRsvpedEventBadge() : BadgeModel = createPastRsvpedEventBadge(BadgeSize.SMALL)

        /**
         * Icon-only badge built through createSimpleIconBadge with removeIconOnlyPadding true. For
         * TINY it uses icon_rsvp_going and moves up one size via getNextSizeUp, so the badge and
         * its computed icon size come from the next size up. Every other size uses
         * icon_rsvp_going_list at that size.
         */
        @JvmStatic
        fun createPastRsvpedEventBadge(badgeSize: BadgeSize) : BadgeModel =
            createSimpleIconBadge(
                if (badgeSize == BadgeSize.TINY) R.drawable.icon_rsvp_going else R.drawable.icon_rsvp_going_list,
                ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder),
                LIGHT_BG,
                if (badgeSize == BadgeSize.TINY) badgeSize.getNextSizeUp() else badgeSize,
                true
            )

        @JvmStatic
        fun createHappeningNowBadge() : BadgeModel = createHappeningNowBadge(BadgeSize.SMALL)

        /**
         * Same shape as createRsvpClosedBadge: TINY chooses the _micro text and other sizes the
         * full text, with a fixed grey_1 on grey_7 pair.
         */
        @JvmStatic
        fun createHappeningNowBadge(badgeSize: BadgeSize) : BadgeModel =
            BadgeModel(
                text = MNString.fromStringRes(
                    if (badgeSize == BadgeSize.TINY) R.string.fmt_space_events_happening_now_micro
                    else R.string.fmt_space_events_happening_now
                ),
                foregroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder),
                backgroundColor = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder),
                size = badgeSize
            )

        @JvmStatic
        fun createYouAreGoingBadge() : BadgeModel = createYouAreGoingBadge(BadgeSize.SMALL)

        /**
         * Shares the colours of createHappeningNowBadge; only the text resources differ.
         */
        @JvmStatic
        fun createYouAreGoingBadge(badgeSize: BadgeSize) : BadgeModel =
            BadgeModel(
                text = MNString.fromStringRes(
                    if (badgeSize == BadgeSize.TINY) R.string.fmt_space_events_you_are_going_micro
                    else R.string.fmt_space_events_you_are_going
                ),
                foregroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder),
                backgroundColor = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder),
                size = badgeSize
            )

        @JvmStatic
        fun createLiveBadge() : BadgeModel = createLiveBadge(BadgeSize.SMALL)

        /**
         * MICRO text badge that sets only a background colour, leaving the foreground colour at
         * its empty default.
         */
        @JvmStatic
        fun createAchievedBadge() : BadgeModel {
            return BadgeModel(
                text = MNString.fromStringRes(R.string.fmt_challenge_achieved),
                backgroundColor = ifDarkLight(MNColor.color_6, MNColor.semantic_placeholder),
                size = BadgeSize.MICRO
            )
        }

        @JvmStatic
        @JvmOverloads
        fun createSimpleBadge(
            text : MNString,
            badgeColor : MNColor,
            textColor : MNColor,
            upperCaseText : Boolean = false,
            size: BadgeSize? = null
        ) : BadgeModel {
            return BadgeModel(
                text = text.withUpperCase(upperCaseText),
                foregroundColor = textColor,
                backgroundColor = badgeColor,
                size = size
            )
        }

        /**
         * Icon-only badge with the icon in the right slot, tinted with initialIconTint. Its size
         * override comes from IconSize.getIconSizeForIconOnlyBadge, using the badge size and
         * removeIconOnlyPadding. No text or foreground colour is set. viewId and tagValue are
         * passed through for the caller to identify the badge later.
         */
        @JvmStatic
        @JvmOverloads
        fun createSimpleIconBadge(
            @DrawableRes iconId: Int,
            initialIconTint: MNColor,
            initialBackgroundColor: MNColor = LIGHT_BG,
            size: BadgeSize = BadgeSize.MEDIUM,
            removeIconOnlyPadding: Boolean = false,
            tagValue: Any? = null,
            viewId: Int = -1
        ) : BadgeModel
        {
            return BadgeModel(
                viewId = viewId,
                rightIconResId = iconId,
                rightIconColorOverride = initialIconTint,
                rightIconSizeOverride = IconSize.getIconSizeForIconOnlyBadge(size, removeIconOnlyPadding),
                backgroundColor = initialBackgroundColor,
                size = size,
                removeIconOnlyPadding = removeIconOnlyPadding,
                tag = tagValue
            )
        }

        /**
         * The camera and microphone badges differ only in icon. Each has a right-side icon tinted
         * like its foreground, a black_alpha30 background, LARGE size and no text.
         */
        @JvmStatic
        fun createCameraBadge(): BadgeModel {
            return BadgeModel(
                rightIconResId = R.drawable.icon_camera_alt_outline_24,
                rightIconColorOverride = ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                foregroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                backgroundColor = ifDarkLight(MNColor.black_alpha30, MNColor.semantic_placeholder),
                size = BadgeSize.LARGE
            )
        }

        @JvmStatic
        fun createMicrophoneBadge(): BadgeModel {
            return BadgeModel(
                rightIconResId = R.drawable.icon_microphone,
                rightIconColorOverride = ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                foregroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                backgroundColor = ifDarkLight(MNColor.black_alpha30, MNColor.semantic_placeholder),
                size = BadgeSize.LARGE
            )
        }

        /**
         * isDarkMode swaps the colour pair: grey_1 text on white in dark mode, otherwise white
         * text on grey_2, each through ifDarkLight. The text is the upper-cased fmt_live_badge
         * string. The right icon is liveicon with a fixed size override of 32, and shouldAnimate
         * is stored on the model as given.
         */
        @JvmStatic
        @JvmOverloads
        fun createLiveBadge(
            badgeSize: BadgeSize,
            shouldAnimate: Boolean = true,
            isDarkMode: Boolean = false,
            showThemeColorOnOnlineIndicator: Boolean = false
        ) : BadgeModel {
            val foregroundColor =
                if (isDarkMode) ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
                else ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

            val backgroundColor =
                if (isDarkMode) ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                else ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)

            // A tab badge can show the live dot in the current network's theme colour instead.
            val rightIconColorOverride =
                if (showThemeColorOnOnlineIndicator) Network.current().theme.buttonColor
                else ifDarkLight(MNColor.color_18, MNColor.semantic_placeholder)

            // The same rightIconColorOverride is used whichever branch chose it; only the live
            // icon takes the theme colour, never the text.
            return BadgeModel(
                text = MNString.fromStringRes(R.string.fmt_live_badge).withUpperCase(),
                rightIconResId = R.drawable.liveicon,
                rightIconColorOverride = rightIconColorOverride,
                rightIconSizeOverride = 32,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                size = badgeSize,
                shouldAnimate = shouldAnimate
            )
        }

        /**
         * Delegates with the current network's theme. Only the THEME contrast style reads that
         * theme, but Network.current() is called for every style because the argument is evaluated
         * first.
         */
        @JvmStatic
        fun createFeedCardTag(
            tag: Tag,
            @SelectedState selectedState: Int,
            contrastStyle: ContrastStyle,
            size: BadgeSize?
        ) : BadgeModel = createFeedCardTag(tag, selectedState, contrastStyle, Network.current().theme, size)

        /**
         * Builds a FILLED tag chip in three independent steps. selectedState picks the right icon:
         * a check mark, a remove icon, or none for any other value. contrastStyle picks the text
         * and background colours. The tag's own flags pick the bar colour and the length limit for
         * its name.
         */
        @JvmStatic
        fun createFeedCardTag(
            tag: Tag,
            @SelectedState selectedState: Int,
            contrastStyle: ContrastStyle,
            themeContext: ThemeData,
            size: BadgeSize?
        ) : BadgeModel
        {
            val rightIconResId: Int
            val foregroundColor: MNColor
            val backgroundColor: MNColor
            val abbreviationLimit: Int
            val barColor: MNColor

            when (selectedState)
            {
                SelectedState.SELECTED -> rightIconResId = R.drawable.ic_circle_checkmark
                SelectedState.REMOVABLE -> rightIconResId = R.drawable.icon_remove_new
                else -> rightIconResId = NONE_INT
            }

            // DARK uses the shared dark pair and THEME takes both colours from themeContext. LIGHT
            // and DEFAULT give the same grey_1 on grey_7 pair.
            when (contrastStyle)
            {
                ContrastStyle.DARK -> {
                    foregroundColor = DARK_FG
                    backgroundColor = DARK_BG
                }
                ContrastStyle.LIGHT -> {
                    foregroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
                    backgroundColor = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
                }
                ContrastStyle.THEME -> {
                    foregroundColor = themeContext.textOnButtonColor
                    backgroundColor = themeContext.buttonTextTransparentBackground
                }
                ContrastStyle.DEFAULT -> {
                    foregroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
                    backgroundColor = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
                }
            }

            // There is no bar for space placeholders, for tags without a theme, or under the THEME
            // style, where the chip colours already come from a theme. Otherwise the bar uses the
            // tag's override theme button colour.
            barColor = if (tag.isSpacePlaceholder || !tag.hasTheme) MNColor.EMPTY
                    else if (contrastStyle == ContrastStyle.THEME) MNColor.EMPTY
                    else tag.overrideTheme.buttonColor

            // A placeholder name gets limit 40 and any other tag name limit 25. For example, a
            // 30-character ordinary tag name is passed to abbreviate(25), while a placeholder of
            // the same length is passed with 40.
            abbreviationLimit = if (tag.isSpacePlaceholder) MAX_SPACE_PLACEHOLDER_CHAR_LENGTH
                                else MAX_BADGE_CHAR_LENGTH

            // id and avatarUrl come straight from the tag; style is always FILLED and size may be
            // null.
            return BadgeModel(
                id = tag.id,
                avatarUrl = tag.avatarUrl,
                text = tag.name.abbreviate(abbreviationLimit),
                leftIconSizeOverride = 16,
                rightIconResId = rightIconResId,
                barColor = barColor,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                style = BadgeStyle.FILLED,
                size = size
            )
        }

        ///
        /// Tag List Editor Badge
        ///
        @JvmStatic
        fun createBasicUnifiedFilter(filterText: MNString, tagValue: Any? = null, size: BadgeSize? = null, viewId: Int = -1)
        : BadgeModel = BadgeModel(
            viewId = viewId,
            text = filterText,
            rightIconResId = R.drawable.icon_remove_unified_filter,
            rightIconColorOverride = if(Network.current().theme.isButtonColorLight)
                ifDarkLight(MNColor.black, MNColor.semantic_placeholder)
            else
                ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder),
            foregroundColor = if(Network.current().theme.isButtonColorLight)
                ifDarkLight(MNColor.black, MNColor.semantic_placeholder)
            else
                ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder),
            backgroundColor = Network.current().theme.buttonColor,
            size = size,
            tag = tagValue
        )

        ///
        /// Embedded Link Tag
        ///
        @JvmStatic
        fun createEmbeddedLinkTag(tag: Tag, contrastStyle: ContrastStyle, size: BadgeSize): BadgeModel {
            // Only DARK differs. Every other style, THEME included, uses the grey_1 on grey_7
            // pair, so the tag's theme takes part only through the bar colour,
            // tag.theme.linkColor.
            var foregroundColor: MNColor
            var backgroundColor: MNColor

            when (contrastStyle) {
                ContrastStyle.DARK -> {
                    foregroundColor = DARK_FG
                    backgroundColor = DARK_BG
                }
                else -> {
                    foregroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
                    backgroundColor = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
                }
            }

            // A TINY badge drops the avatar URL. The name is shown without abbreviate, unlike
            // createFeedCardTag.
            return BadgeModel(
                id = tag.id,
                avatarUrl = if (size == BadgeSize.TINY) String.empty() else tag.avatarUrl,
                text = tag.name,
                leftIconSizeOverride = 16,
                barColor = tag.theme.linkColor,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                style = BadgeStyle.FILLED,
                size = size
            )
        }

        /**
         * Bordered SMALL badge that sets only a text colour. onDarkBackground, true by default,
         * picks white; otherwise grey_3.
         */
        @JvmStatic
        fun createInvitedBadge(onDarkBackground : Boolean = true) : BadgeModel {
            return BadgeModel(
                text = MNString.fromStringRes(R.string.fmt_invited),
                foregroundColor = if(onDarkBackground) {
                    ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                } else {
                    ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
                },
                style = BadgeStyle.BORDER,
                size = BadgeSize.SMALL
            )
        }

        /**
         * Both overloads pass privacy, name, contrast style and theme to
         * createPrivacyBadgeForTheme. The space overload returns null for a null space before
         * that.
         */
        @Deprecated("No longer use this method -- we will not be showing privacy anymore moving forward.")
        @JvmStatic
        fun createPrivacyBadge(network: Network, contrastStyle : ContrastStyle) : BadgeModel? {
            return createPrivacyBadgeForTheme(network.privacy, network.name, contrastStyle, network.theme)
        }

        @Deprecated("No longer use this method -- we will not be showing privacy anymore moving forward.")
        @JvmStatic
        fun createPrivacyBadge(space: OwnableSpace?, contrastStyle : ContrastStyle) : BadgeModel? {
            return if(space == null) null
                    else createPrivacyBadgeForTheme(space.privacy, space.name, contrastStyle, space.theme)
        }

        /**
         * Returns null for PUBLIC. Any unlisted privacy is logged at debug level with the space
         * name and also returns null. PAID shows the paid outline icon; PRIVATE and SECRET share
         * the lock outline icon and differ only in text. Colours follow contrastStyle, with LIGHT
         * and DEFAULT identical, and no size or style is set.
         */
        private fun createPrivacyBadgeForTheme(
            privacy: SpacePrivacy,
            spaceName: String,
            contrastStyle : ContrastStyle,
            themeData : ThemeData
        ) : BadgeModel? {

            val text: MNString
            val foregroundColor: MNColor
            val backgroundColor: MNColor
            val fgIcon: Int
            // Used only in the debug log message below.
            val mnName = MNString.fromString(spaceName)

            when (privacy) {
                SpacePrivacy.PUBLIC -> return null
                SpacePrivacy.PAID -> text = MNString.fromStringRes(R.string.fmt_global_paid_group)
                SpacePrivacy.PRIVATE -> text = MNString.fromStringRes(R.string.space_private)
                SpacePrivacy.SECRET -> text = MNString.fromStringRes(R.string.space_hidden)
                else -> {
                    Timber.d("Invalid privacy $privacy for Space '$mnName'")
                    return null
                }
            }

            // Background and foreground are chosen by two separate when blocks over the same
            // style, so a new ContrastStyle value must be added to both.
            backgroundColor = when (contrastStyle) {
                ContrastStyle.DARK -> DARK_BG
                ContrastStyle.LIGHT -> PRIVACY_BADGE_LIGHT_BG
                ContrastStyle.THEME -> themeData.buttonTextTransparentBackground
                ContrastStyle.DEFAULT -> PRIVACY_BADGE_LIGHT_BG
            }

            foregroundColor = when (contrastStyle) {
                ContrastStyle.DARK -> PRIVACY_BADGE_DARK_FG
                ContrastStyle.LIGHT -> PRIVACY_BADGE_LIGHT_FG
                ContrastStyle.THEME -> themeData.textOnButtonColor
                ContrastStyle.DEFAULT -> PRIVACY_BADGE_LIGHT_FG
            }

            // Only PAID, PRIVATE and SECRET reach this point, since the earlier when returned for
            // every other value.
            fgIcon = when(privacy) {
                SpacePrivacy.PAID -> R.drawable.icon_paid_outline
                SpacePrivacy.PRIVATE,
                SpacePrivacy.SECRET -> R.drawable.icon_lock_outline
                else -> NONE_INT
            }

            return BadgeModel(
                id = NONE_LONG,
                text = text,
                leftIconResId = fgIcon,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor
            )
        }

        /**
         * Always a LARGE badge. A selected tag is FILLED with its override theme's button colour
         * behind textOnButtonColor text, plus a check icon. Removable and unselected tags use
         * BORDER style on LIGHT_BG with LIGHT_FG text, and only removable ones get the remove
         * icon. The bar always takes the override theme's button colour.
         */
        @JvmStatic
        fun createForTagSearch(tag: Tag, @SelectedState selectedState: Int) : BadgeModel {
            val barColor: MNColor
            val size = BadgeSize.LARGE
            val id = tag.id
            val overrideTheme = tag.overrideTheme
            val text = tag.name
            val style: BadgeStyle
            val foregroundColor: MNColor
            // The avatar is used only when tag.hasAvatar is true. The lock icon appears only for
            // PRIVATE, so SECRET and other privacies show no left icon.
            val avatarUrl: String = if(tag.hasAvatar) tag.avatarUrl else ""
            val leftIconResId = if(tag.isPrivacy(SpacePrivacy.PRIVATE)) R.drawable.icon_space_lock else NONE_INT
            val rightIconId: Int
            val backgroundColor: MNColor

            when (selectedState)
            {
                SelectedState.SELECTED -> {
                    style = BadgeStyle.FILLED
                    rightIconId = R.drawable.icon_rsvp_going_list
                }
                SelectedState.REMOVABLE -> {
                    style = BadgeStyle.BORDER
                    rightIconId = R.drawable.icon_remove_no_circle
                }
                else -> {
                    style = BadgeStyle.BORDER
                    rightIconId = NONE_INT
                }
            }

            barColor = overrideTheme.buttonColor
            backgroundColor = if (selectedState == SelectedState.SELECTED) overrideTheme.buttonColor else LIGHT_BG
            foregroundColor = if (selectedState == SelectedState.SELECTED) overrideTheme.textOnButtonColor else LIGHT_FG

            return BadgeModel(
                id = id,
                text = text,
                avatarUrl = avatarUrl,
                leftIconResId = leftIconResId,
                rightIconResId = rightIconId,
                barColor = barColor,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                style = style,
                size = size
            )
        }

        /**
         * Text-only LARGE badge. The arguments that repeat defaults keep the left icon and bar
         * absent, and leftIconSizeOverride is set to Int.MIN_VALUE rather than left null.
         */
        @JvmStatic
        fun createInviteButtonBadge() : BadgeModel {
            return BadgeModel(
                text = MNString.fromStringRes(R.string.invite_to_this_network_thin),
                leftIconResId = NONE_INT,
                leftIconColorOverride = MNColor.EMPTY,
                leftIconSizeOverride = Int.MIN_VALUE,
                barColor = MNColor.EMPTY,
                foregroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                backgroundColor = ifDarkLight(MNColor.color_25, MNColor.semantic_placeholder),
                size = BadgeSize.LARGE
            )
        }

        /**
         * Goes through createSimpleBadge with its defaults, so the text is not upper-cased and
         * size stays null.
         */
        @JvmStatic
        fun createSettingsPastDueBadge() : BadgeModel {
            return createSimpleBadge(
                text = MNString.fromStringRes(R.string.fmt_pastdue),
                badgeColor = ifDarkLight(MNColor.color_16, MNColor.semantic_placeholder),
                textColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            )
        }

        /**
         * TINY FILLED chip showing the tag's full name without abbreviate, with its override
         * theme's button colour as the bar.
         */
        @JvmStatic
        fun createFromTag(tag: Tag) : BadgeModel
        {
            return BadgeModel(
                id = tag.id,
                text = tag.name,
                barColor = tag.overrideTheme.buttonColor,
                foregroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder),
                backgroundColor = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder),
                style = BadgeStyle.FILLED,
                size = BadgeSize.TINY
            )
        }

        /**
         * Avatar-only LARGE badge: no text, icons or colours are set, and isAvatarRound defaults
         * to true.
         */
        @JvmStatic
        fun createAvatarBadge(avatarUrl: String, isAvatarRound: Boolean = true) : BadgeModel {
            return BadgeModel(
                text = MNString.EMPTY,
                avatarUrl = avatarUrl,
                isAvatarRound = isAvatarRound,
                leftIconResId = NONE_INT,
                leftIconColorOverride = MNColor.EMPTY,
                leftIconSizeOverride = Int.MIN_VALUE,
                barColor = MNColor.EMPTY,
                foregroundColor = MNColor.EMPTY,
                backgroundColor = MNColor.EMPTY,
                size = BadgeSize.LARGE
            )
        }

        /**
         * Only the OwnableSpace branch can build a badge; LiveSpace, Segment, the listed EMPTY
         * values and any other Space return null. A dark background gives DARK_BG with
         * PRIVACY_BADGE_DARK_FG; otherwise LIGHT_BG with GREEN_FG.
         */
        @JvmStatic
        fun createStatusBadge(space: Space, darkBackground: Boolean) : BadgeModel? {
            var text = MNString.EMPTY
            val backgroundColor = if(darkBackground) DARK_BG else LIGHT_BG
            var foregroundColor = if(darkBackground) {
                PRIVACY_BADGE_DARK_FG
            } else {
                GREEN_FG
            }

            return when (space) {
                is OwnableSpace -> {
                    val iconResId: Int

                    // Role wins over payment. A host gets the gold star and a moderator the silver
                    // star, and only plain members reach the paid checks. A non-member keeps
                    // MNString.EMPTY and NONE_INT and goes on to the isBlank check below.
                    if (space.isMember) {
                        if (space.isHost) {
                            text = MNString.fromStringRes(R.string.fmt_host)
                            iconResId = R.drawable.icon_gold_star
                        } else if (space.isModerator) {
                            text = MNString.fromStringRes(R.string.fmt_moderator)
                            iconResId = R.drawable.icon_silver_star
                        } else {
                            text = MNString.fromStringRes(R.string.space_members)
                            // With the PRIVACY_BREAKDOWN flag enabled on the current network,
                            // access gating decides; otherwise the paid flag does.
                            val shouldShowPaidState =
                                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
                                    space.isAccessGated
                                else
                                    space.isPaid
                            if (shouldShowPaidState) {
                                // Past due overrides every other text. On a light background it
                                // also switches the text colour to color_17; on a dark one the
                                // colour stays PRIVACY_BADGE_DARK_FG.
                                if (User.current().isSpacePastDue(space.id)) {
                                    text = MNString.fromStringRes(R.string.fmt_pastdue)
                                    iconResId = R.drawable.icon_space_past_due
                                    if (!darkBackground) {
                                        foregroundColor = ifDarkLight(MNColor.color_17, MNColor.semantic_placeholder)
                                    }
                                }
                                else {
                                    // Subscribed members read fmt_subscription and all other
                                    // members actions_free. Either way the icon is
                                    // icon_paid_solid.
                                    if (User.current().hasSubscribedSpace(space.id)) {
                                        text = MNString.fromStringRes(R.string.fmt_subscription)
                                    } else if (User.current().hasFreeSpace(space.id)) {
                                        text = MNString.fromStringRes(R.string.actions_free)
                                    } else {
                                        text = MNString.fromStringRes(R.string.actions_free)
                                    }
                                    iconResId = R.drawable.icon_paid_solid
                                }
                            }
                            else {
                                // A member of an ungated space keeps the space_members text but
                                // still gets icon_paid_solid.
                                iconResId = R.drawable.icon_paid_solid
                            }
                        }
                    } else {
                        iconResId = NONE_INT
                    }

                    // Blank text means no badge at all, not a badge with no label.
                    if (text.isBlank) {
                        return null
                    }

                    // Upper-casing runs after the text is final, so on dark backgrounds it covers
                    // every case above.
                    if(darkBackground) {
                        text = text.withUpperCase()
                    }

                    BadgeModel(
                        text = text,
                        rightIconResId = iconResId,
                        foregroundColor = foregroundColor,
                        backgroundColor = backgroundColor
                    )
                }
                is LiveSpace -> null
                is Segment -> null
                Space.EMPTY,
                Network.EMPTY,
                OwnableSpace.EMPTY,
                NonOwnableSpace.EMPTY,
                SolmeBex.EMPTY,
                LiveSpace.EMPTY -> null
                // Space is an open interface, so other kinds give no badge either.
                else -> null
            }
        }

        @JvmStatic
        fun createStatusBadge(bundle: BundleThinData) : BadgeModel? {
            // Returns no badge without a signed-in user or when the user has not acquired this
            // bundle. The || short-circuits, so User.current() is called only after hasCurrent()
            // is true.
            if (!User.hasCurrent() || !User.current().hasAcquiredBundle(bundle.id)) {
                return null
            }

            // Order matters: a one-time purchase reads actions_free even if it is also paid.
            // Otherwise a plan that is neither free nor token-gated reads fmt_subscription, and
            // free or token-gated plans read space_members. The badge sets no background colour.
            val suggestedPlan: PlanData = bundle.suggestedPlan
            val text = MNString.fromStringRes(
                if (suggestedPlan.isOneTimePurchase) R.string.actions_free
                else if (!suggestedPlan.isFree && !suggestedPlan.isTokenGated) R.string.fmt_subscription
                else R.string.space_members
            )

            return BadgeModel(
                text = text,
                rightIconResId = R.drawable.icon_paid_solid,
                rightIconColorOverride = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder),
                foregroundColor = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
            )
        }

        /**
         * Follows the OwnableSpace branch of createStatusBadge, with these differences: LIGHT_FG
         * on light backgrounds, no upper-casing, a token-gated check before the subscription
         * check, and a privacy badge for non-members when the flag is off. Returns null for
         * anything that is not an OwnableSpace.
         */
        @JvmStatic
        fun createMembershipBadge(space: Space, darkBackground: Boolean) : BadgeModel? {
            var text: MNString
            val backgroundColor = if(darkBackground) DARK_BG else LIGHT_BG
            var foregroundColor = if(darkBackground) PRIVACY_BADGE_DARK_FG else LIGHT_FG
            val iconResId: Int

            // After this return, space is smart-cast to OwnableSpace for the rest of the method,
            // which gives access to isMember, isHost and privacy.
            if(space !is OwnableSpace) {
                return null
            }
            if (space.isMember) {
                if (space.isHost) {
                    text = MNString.fromStringRes(R.string.fmt_host)
                    iconResId = R.drawable.icon_gold_star
                } else if (space.isModerator) {
                    text = MNString.fromStringRes(R.string.fmt_moderator)
                    iconResId = R.drawable.icon_silver_star
                } else {
                    text = MNString.fromStringRes(R.string.space_members)

                    // if we are using the new privacy breakdown, check for access, otherwise check for paid status
                    if (if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
                            space.isAccessGated
                        else
                            space.isPaid)
                    {
                        if (User.current().isSpacePastDue(space.id)) {
                            text = MNString.fromStringRes(R.string.fmt_pastdue)
                            iconResId = R.drawable.icon_space_past_due
                            if (!darkBackground) {
                                foregroundColor = ifDarkLight(MNColor.color_17, MNColor.semantic_placeholder)
                            }
                        }
                        else {
                            // Token-gated access is checked first, so a token-gated member reads
                            // space_members even if also subscribed.
                            if (User.current().hasTokenGatedSpace((space.id))) {
                                text = MNString.fromStringRes(R.string.space_members)
                            }
                            else if (User.current().hasSubscribedSpace(space.id)) {
                                text = MNString.fromStringRes(R.string.fmt_subscription)
                            } else if (User.current().hasFreeSpace(space.id)) {
                                text = MNString.fromStringRes(R.string.actions_free)
                            } else {
                                text = MNString.fromStringRes(R.string.actions_free)
                            }
                            iconResId = R.drawable.icon_paid_solid
                        }
                    }
                    else {
                        iconResId = R.drawable.icon_paid_solid
                    }

                }
            } else if (TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()) {
                // This branch reads the flag through TransitionalFeatureFlag.isEnabled(), not
                // Network.current() as the member branch does. When the flag is on, non-members
                // get no badge.
                text = MNString.EMPTY
                iconResId = NONE_INT
            }
            else {
                // With the flag off, a non-member sees the space's privacy. PUBLIC and INVALID
                // give no badge and PAID gets the paid outline icon. PRIVATE and SECRET get the
                // lock outline icon with different texts.
                val privacy = space.privacy

                when (privacy) {
                    SpacePrivacy.PUBLIC,
                    SpacePrivacy.INVALID -> {
                        text = MNString.EMPTY
                        iconResId = NONE_INT
                    }
                    SpacePrivacy.PAID -> {
                        text = MNString.fromStringRes(R.string.fmt_global_paid_group)
                        iconResId = R.drawable.icon_paid_outline
                    }
                    SpacePrivacy.PRIVATE -> {
                        text = MNString.fromStringRes(R.string.space_private)
                        iconResId = R.drawable.icon_lock_outline
                    }
                    SpacePrivacy.SECRET -> {
                        text = MNString.fromStringRes(R.string.space_hidden)
                        iconResId = R.drawable.icon_lock_outline
                    }
                }
            }

            if (text.isBlank) {
                return null
            }

            return BadgeModel(
                text = text,
                rightIconResId = iconResId,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor
            )
        }

        /**
         * Each overload fills any missing removable and darkBackground with false and ends in
         * createForSpace.
         */
        @JvmStatic
        fun createFromSpace(space: NonOwnableSpace, size: BadgeSize?) : BadgeModel {
            return createFromSpace(space, size, false, false)
        }

        @JvmStatic
        fun createFromSpace(space: OwnableSpace, size: BadgeSize?) : BadgeModel {
            return createFromSpace(space, size, false, false)
        }

        @JvmStatic
        fun createFromSpace(space: NonOwnableSpace, size: BadgeSize?, removable: Boolean) : BadgeModel {
            return createFromSpace(space, size, removable, false)
        }

        @JvmStatic
        fun createFromSpace(space: OwnableSpace, size: BadgeSize?, removable: Boolean) : BadgeModel {
            return createFromSpace(space, size, removable, false)
        }

        /**
         * A NonOwnableSpace is always passed as PUBLIC, so it never gets the lock icon; the bar
         * takes the space theme's headerColor.
         */
        @JvmStatic
        fun createFromSpace(space: NonOwnableSpace, size: BadgeSize?, removable: Boolean, darkBackground: Boolean) : BadgeModel {
            return createForSpace(
                id = space.id,
                spaceName = space.name,
                privacy = SpacePrivacy.PUBLIC,
                color = space.theme.headerColor,
                removable = removable,
                darkBackground = darkBackground,
                size = size
            )
        }

        @JvmStatic
        fun createFromSpace(space: OwnableSpace, size: BadgeSize?, removable: Boolean, darkBackground: Boolean) : BadgeModel {
            // An OwnableSpace passes its real privacy, so any non-PUBLIC value shows the lock
            // icon.
            return createForSpace(
                id = space.id,
                spaceName = space.name,
                privacy = space.privacy,
                color = space.theme.headerColor,
                removable = removable,
                darkBackground = darkBackground,
                size = size
            )
        }

        /**
         * The text is a formatted string resource filled with the segment title, first character
         * capitalised for the current locale, and the member count. For example, the title "new
         * members" with 12 members passes "New members" and 12. The left icon is tinted with the
         * current network's iconThemeColor.
         */
        @JvmStatic
        fun createPeopleExplorerBadge(segmentData: GeneratedSegmentData) : BadgeModel {
            return BadgeModel(
                text = MNString.fromStringRes(
                    R.string.meramba_people_explorer_generated_segments_badge,
                    segmentData.title.capitalize(Locale.current),
                    segmentData.members.size
                ),
                leftIconResId = R.drawable.magic_wand_line,
                leftIconColorOverride = Network.current().theme.iconThemeColor,
                foregroundColor = ifDarkLight(MNColor.grey_8, MNColor.textPrimaryColor),
                backgroundColor = ifDarkLight(MNColor.grey_2, MNColor.fillSecondaryColor),
                size = BadgeSize.MEDIUM
            )
        }

        /**
         * MEDIUM text badge with a right image icon tinted like its white text, on black_alpha30.
         */
        @JvmStatic
        fun createSwitchToBgImageBadge() : BadgeModel
        {
            return BadgeModel(
                text = MNString.fromStringRes(R.string.header_switch_to_bg_image),
                rightIconResId = R.drawable.icon_image_filled,
                rightIconColorOverride = ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                foregroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                backgroundColor = ifDarkLight(MNColor.black_alpha30, MNColor.semantic_placeholder),
                size = BadgeSize.MEDIUM
            )
        }
        //endregion

        //region Private Methods
        private fun createForSpace(
            id: Long,
            spaceName: String,
            privacy: SpacePrivacy,
            color: MNColor,
            removable: Boolean,
            darkBackground: Boolean,
            size: BadgeSize?
        ) : BadgeModel
        {
            // Any privacy other than PUBLIC, INVALID included, gets the lock icon on the left.
            // removable adds the remove icon on the right. darkBackground picks DARK_BG/DARK_FG or
            // LIGHT_BG/LIGHT_FG, and style is left null.
            val rightIconResId: Int
            // The space name is shown as given, with no abbreviate limit.
            val text = MNString.fromString(spaceName)
            val leftIconResId: Int

            rightIconResId = if(removable) R.drawable.icon_remove_new else NONE_INT

            if(privacy != SpacePrivacy.PUBLIC)
            {
                leftIconResId = R.drawable.icon_space_lock
            }
            else
            {
                leftIconResId = NONE_INT
            }

            val backgroundColor = if(darkBackground) DARK_BG else LIGHT_BG
            val foregroundColor = if(darkBackground) DARK_FG else LIGHT_FG

            return BadgeModel(
                id = id,
                text = text,
                leftIconResId = leftIconResId,
                rightIconResId = rightIconResId,
                barColor = color,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                size = size
            )
        }
        //endregion

        private val DARK_BG = ifDarkLight(MNColor.semi_transparent, MNColor.semantic_placeholder)
        /**
         * LIGHT_BG is a single colour with no ifDarkLight pair. It backs unselected and
         * light-background badges here and the default of createSimpleIconBadge.
         */
        private val LIGHT_BG = MNColor.black_alpha0
        private val PRIVACY_BADGE_LIGHT_BG = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
        private val PRIVACY_BADGE_LIGHT_FG = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
        private val PRIVACY_BADGE_DARK_FG = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
        /**
         * DARK_FG holds the same grey_7 pair as PRIVACY_BADGE_DARK_FG, so dark chips and dark
         * status badges share a text colour.
         */
        private val DARK_FG = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
        private val LIGHT_FG = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
        private val GREEN_FG = ifDarkLight(MNColor.color_6, MNColor.semantic_placeholder)

        /**
         * Name length limits passed to abbreviate in createFeedCardTag: 25 for ordinary tags, 40
         * for space placeholders.
         */
        private const val MAX_BADGE_CHAR_LENGTH = 25
        private const val MAX_SPACE_PLACEHOLDER_CHAR_LENGTH = 40
        /**
         * NONE_INT marks no icon resource or view id, and hasLeftIcon and hasRightIcon compare
         * against it; NONE_LONG marks no id.
         */
        private const val NONE_INT = -1
        private const val NONE_LONG = -1L
    }
}
