/*
 * Builds a text component whose text, style, colours, spinner and coach mark all come from a
 * LegacyTextModel. The companion factories turn a string resource, a raw String or an MNString
 * into a component, store the alignment and push text, style and an optional click handler into
 * the model. onInitializeLayout wires the text view's click and link-click callbacks.
 * onPopulateView copies text, line limit, autosizing, spinner settings and the coach mark position
 * from the model, and onRenderLayout maps the model's LegacyTextStyle onto a text appearance,
 * colour, gravity, margins or padding. Besides the binding, the component itself keeps only the
 * horizontal alignment and the link listener, and both are read when the view renders or a link is
 * clicked rather than when they are set.
 */
package com.syrino.android.ui.components

import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.databinding.ComponentBodyTextLegacyBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.enableAutosizing
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent
import com.syrino.android.ui.utils.ViewHelper
import timber.log.Timber

/**
 * Text component. The text displayed is given by the model.
 **/
class LegacyTextComponent(
    model: LegacyTextModel
) : BaseComponent<LegacyTextComponent, LegacyTextModel>(model), HorizontalAlignableComponent<LegacyTextComponent> {

    /**
     * Every factory ends in one of the two MNString overloads. The string-resource overloads wrap
     * the id with MNString.fromStringRes, the String overloads wrap the text with
     * MNString.fromString, and both pass the other arguments on unchanged. Overloads without
     * semantic arguments call the model's two-argument setStyle; the others call the four-argument
     * form, which also carries semanticStyle and semanticTextColor.
     */
    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            @StringRes stringId: Int,
            style: LegacyTextStyle,
            overrideTextColor: MNColor? = null,
            alignment: Int = 0,
            clickHandler: MNConsumer<LegacyTextModel>? = null
        ): LegacyTextComponent {
            // Only the text argument is converted; style, colour, alignment and click handler
            // reach the MNString overload exactly as given.
            return create(MNString.fromStringRes(stringId), style, overrideTextColor, alignment, clickHandler)
        }

        @JvmStatic
        @JvmOverloads
        fun create(
            @StringRes stringId: Int,
            style: LegacyTextStyle,
            overrideTextColor: MNColor? = null,
            semanticStyle: LegacyTextStyle,
            semanticTextColor: MNColor,
            alignment: Int = 0,
            clickHandler: MNConsumer<LegacyTextModel>? = null
        ): LegacyTextComponent {
            return create(MNString.fromStringRes(stringId), style, overrideTextColor, semanticStyle, semanticTextColor, alignment, clickHandler)
        }

        @JvmStatic
        @JvmOverloads
        fun create(
            text: MNString,
            style: LegacyTextStyle,
            overrideTextColor: MNColor? = null,
            alignment: Int = 0,
            clickHandler: MNConsumer<LegacyTextModel>? = null
        ): LegacyTextComponent {
            // The local named handler is the model itself; the component is built around it and is
            // reached again below through view.model.
            val handler = LegacyTextModel()
            val view = LegacyTextComponent(handler)
            // Alignment is only stored here. It becomes a gravity when onRenderLayout runs, and
            // only for the styles whose branch assigns the gravity property.
            view.setHorizontalAlignment(alignment)
            view.model.apply {
                // Text always enters the model through setTextAsHtml, whichever overload was
                // called, and it goes in before setStyle.
                setTextAsHtml(text)
                setStyle(style, overrideTextColor)
                // A null clickHandler skips the call, so the freshly created model keeps its
                // default click handling instead of being handed null.
                if (clickHandler != null) {
                    setOnClickHandler(clickHandler)
                }
            }
            return view
        }

        @JvmStatic
        @JvmOverloads
        fun create(
            text: MNString,
            style: LegacyTextStyle,
            overrideTextColor: MNColor? = null,
            semanticStyle: LegacyTextStyle,
            semanticTextColor: MNColor,
            alignment: Int = 0,
            clickHandler: MNConsumer<LegacyTextModel>? = null
        ): LegacyTextComponent {
            // Runs the same sequence as the five-argument MNString overload; the only difference
            // is the four-argument setStyle call, which also receives the semantic style and
            // colour.
            val handler = LegacyTextModel()
            val view = LegacyTextComponent(handler)
            view.setHorizontalAlignment(alignment)
            view.model.apply {
                setTextAsHtml(text)
                setStyle(style, overrideTextColor, semanticStyle, semanticTextColor)
                if (clickHandler != null) {
                    setOnClickHandler(clickHandler)
                }
            }
            return view
        }

        @JvmStatic
        @JvmOverloads
        fun create(
            text: String,
            style: LegacyTextStyle,
            overrideTextColor: MNColor? = null,
            alignment: Int = 0,
            clickHandler: MNConsumer<LegacyTextModel>? = null
        ): LegacyTextComponent {
            // A plain String is wrapped with MNString.fromString, so from here on it is treated
            // like any other MNString and passed through setTextAsHtml.
            return create(MNString.fromString(text), style, overrideTextColor, alignment, clickHandler)
        }

        @JvmStatic
        @JvmOverloads
        fun create(
            text: String,
            style: LegacyTextStyle,
            overrideTextColor: MNColor? = null,
            semanticStyle: LegacyTextStyle,
            semanticTextColor: MNColor,
            alignment: Int = 0,
            clickHandler: MNConsumer<LegacyTextModel>? = null
        ): LegacyTextComponent {
            // Same wrapping as the String overload above, forwarding to the MNString overload that
            // takes the semantic style and colour.
            return create(MNString.fromString(text), style, overrideTextColor, semanticStyle, semanticTextColor, alignment, clickHandler)
        }
    }

    // region Attributes
    override fun getLayoutResource(): Int = R.layout.component_body_text_legacy
    // endregion


    // region Properties
    private var _horizontalAlignment = 0

    /**
     * The AutoComponentViewBinding delegate builds this with ComponentBodyTextLegacyBinding.bind
     * on rootView. All access in this class to bodyTextview, spinner and coachmark goes through
     * it.
     */
    val binding by AutoComponentViewBinding(this) { ComponentBodyTextLegacyBinding.bind(rootView) }

    // Maps the horizontal alignment (0 = left, 1 = center, 2 = right) to a text gravity
    private val gravity get() = when(_horizontalAlignment) {
        // The value is recomputed on every read from the current _horizontalAlignment, so a new
        // alignment takes effect at the next render. Styles that set a fixed gravity (FOOTNOTE,
        // PRIVACY_POLICY and TERMS_OF_USE with their dark forms) or no gravity at all (the
        // ARTICLE_TITLE variants, SUBTEXT and MENU_SECONDARY_TITLE) never read it.
        0 -> Gravity.LEFT
        1 -> Gravity.CENTER
        2 -> Gravity.RIGHT
        else -> {
            // Any other value, such as 3 or -1, logs a warning and yields NO_GRAVITY. Because the
            // getter runs on each render of a style that reads it, the warning repeats every time
            // such a style is rendered.
            Timber.w("Alignment %d not implemented!", _horizontalAlignment)
            Gravity.NO_GRAVITY
        }
    }
    // endregion


    // region Listeners
    private var _onLinkClicked: MNBiConsumer<LegacyTextComponent, LinkInfo>? = null
    // endregion


    // region BaseComponent Callbacks
    override fun onInitializeLayout(view: View) {
        // Registers the text view through the base class's attachViewClickListener, so taps on the
        // text itself are handled by the base component.
        attachViewClickListener(binding.bodyTextview)

        // The lambda reads _onLinkClicked each time a link is clicked, not when it is registered.
        // setOnLinkClickedListener can therefore be called before or after this point, and while
        // the field is null, link clicks stop here.
        binding.bodyTextview.setOnLinkClickedListener { info: LinkInfo ->
            _onLinkClicked?.accept(this@LegacyTextComponent, info)
        }
    }

    override fun onPopulateView() {
        // This whole block is skipped when the model has no text. In that case the text view keeps
        // its previous text, maxLines and autosizing setting.
        if (this.model.hasText()) {
            // The MNString is resolved with this component passed to get. The coach-mark block
            // below resolves it a second time on its own.
            val text: String = model.text.get(this)
            if (this.model.isHtmlText) {
                // The link theme and the useThemeForLinks flag are applied before setTextAsHtml,
                // so they are already in place when the HTML text goes in. isHtmlLinkClickEnabled
                // travels with the text in the same call.
                binding.bodyTextview.setThemeForLinks(this@LegacyTextComponent.themeContext)
                binding.bodyTextview.useThemeForLinks(this.model.useThemeForLinks)
                binding.bodyTextview.setTextAsHtml(text, this.model.isHtmlLinkClickEnabled)
            } else {
                // Plain text is assigned directly, so on this path the link theme settings are
                // neither set nor cleared.
                binding.bodyTextview.text = text
            }

            // Only a model with a max-lines value changes maxLines here. onRenderLayout also
            // writes maxLines (Int.MAX_VALUE at its start, or 1 for the POST_INFO styles), so
            // whichever of the two methods runs last decides the limit.
            if (this.model.hasMaxLines()) {
                binding.bodyTextview.maxLines = this.model.maxLines
            }

            // The model's flag is passed on every populate that has text, whether it is true or
            // false.
            binding.bodyTextview.enableAutosizing(this.model.isAutosizeEnabled)
        }

        // Spinner size and colour are copied even when there is no text, because onShowSpinner can
        // show the spinner on its own.
        binding.spinner.size = this.model.spinnerSize
        binding.spinner.color = this.model.spinnerColor

        // Coach-mark visibility follows hasCoachMark on every populate, so the coach mark is
        // hidden again once the model drops it.
        ViewHelper.toggleViews(model.hasCoachMark(), binding.coachmark)

        if (model.hasCoachMark()) {
            // The coach mark is placed just past the end of the text: the text is measured with
            // the text view's own paint and the width is added to the view's left edge.
            val bounds = Rect()
            // Without text, String.empty() is measured so the margin is still computed from the
            // text view's left edge.
            val text = if (model.hasText()) model.text.get(this) else String.empty()
            // getTextBounds measures the whole string as one unwrapped run with the text view's
            // paint; for an HTML text, that is the string as held by the model.
            binding.bodyTextview.paint.getTextBounds(text, 0, text.length, bounds)
            // The offset is the text view's left plus the measured width. For example, left 16 px
            // and a string 120 px wide give 136 px as alterMargins' first margin, with the other
            // three passed as null. View.left stays 0 until the text view has been laid out.
            ViewHelper.alterMargins(binding.coachmark, binding.bodyTextview.left + bounds.width(), null, null, null)

            // The isStarted check keeps repeated populates from calling start again while the
            // coach mark is already started.
            if (!binding.coachmark.isStarted) {
                binding.coachmark.start()
            }
        }
    }

    public override fun onRenderLayout() {
        // These five properties are reset before the style switch because only some branches set
        // them (all caps, a line limit, alpha, a background), and without the reset a value from
        // the previous style would carry over. Margins, padding, gravity, ellipsize, single-line
        // mode and text size are not reset, so they keep the last value any branch wrote.
        binding.bodyTextview.isAllCaps = false
        binding.bodyTextview.maxLines = Int.MAX_VALUE
        binding.bodyTextview.alpha = 1f
        rootView.background = null
        binding.bodyTextview.background = null

        // Every branch begins with setTextAppearance by resource id, and any colour call follows
        // it, so a colour set by bindTextColor or setTextColor replaces the colour the appearance
        // applies.
        when (this.model.style) {
            // This style shares its appearance id with ARTICLE_TITLE_DETAIL_NO_MARGINS and the
            // TEXT_STYLE_1 bold styles. It differs from them in the two margin resources passed
            // here, where the NO_MARGINS variants pass 0 for the same two slots.
            LegacyTextStyle.ARTICLE_TITLE -> {
                binding.bodyTextview.setTextAppearance(2131952285)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                // End truncation only shows once a line limit is in force, such as the model's
                // maxLines from onPopulateView, because the reset above leaves maxLines at
                // Int.MAX_VALUE.
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END

                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null,
                    2131166487, 2131166206)
            }
            LegacyTextStyle.ARTICLE_TITLE_NO_MARGINS -> {
                binding.bodyTextview.setTextAppearance(2131952289)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
                // Zeros go through alterMargins as raw values rather than through alterMarginsRes,
                // which takes dimension resource ids; the first two slots are passed as null.
                ViewHelper.alterMargins(binding.bodyTextview, null, null, 0, 0)
            }
            LegacyTextStyle.ARTICLE_TITLE_DETAIL_NO_MARGINS -> {
                binding.bodyTextview.setTextAppearance(2131952285)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
                ViewHelper.alterMargins(binding.bodyTextview, null, null, 0, 0)
            }
            LegacyTextStyle.SUBTEXT_GREY_1 -> {
                binding.bodyTextview.setTextAppearance(2131952298)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, null, 2131166151)
            }
            LegacyTextStyle.SUBTEXT_GREY_5 -> {
                binding.bodyTextview.setTextAppearance(2131952298)
                binding.bodyTextview.bindTextColor(MNColor.grey_5, MNColor.textTertiaryColor)
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, null, 2131166151)
            }
            // Gravity is fixed to CENTER_HORIZONTAL regardless of the component's alignment.
            // setTextSizeRes runs after setTextAppearance, so its size replaces the size the
            // appearance set.
            LegacyTextStyle.FOOTNOTE -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_5, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = Gravity.CENTER_HORIZONTAL
                binding.bodyTextview.setTextSizeRes(2131166206)
            }
            // RIGHT gravity with padding in the second slot, whereas TERMS_OF_USE uses LEFT
            // gravity with the same padding resource in the first slot. Padding is not reset at
            // the start of this method, so it remains if the component later switches to a style
            // without padding.
            LegacyTextStyle.PRIVACY_POLICY -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_5, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = Gravity.RIGHT
                ViewHelper.alterPaddingRes(binding.bodyTextview, null, 2131166151, null, null)
                binding.bodyTextview.setTextSizeRes(2131166206)
            }
            // Same as PRIVACY_POLICY apart from the white/inverted colour pair and alpha 0.3; the
            // reset at the top brings alpha back to 1 on the next render.
            LegacyTextStyle.PRIVACY_POLICY_DARK -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.alpha = 0.3f
                binding.bodyTextview.gravity = Gravity.RIGHT
                ViewHelper.alterPaddingRes(binding.bodyTextview, null, 2131166151, null, null)
                binding.bodyTextview.setTextSizeRes(2131166206)
            }
            LegacyTextStyle.TERMS_OF_USE -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_5, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = Gravity.LEFT
                ViewHelper.alterPaddingRes(binding.bodyTextview, 2131166151, null, null, null)
                binding.bodyTextview.setTextSizeRes(2131166206)
            }
            // Same as TERMS_OF_USE apart from the white/inverted colour pair and alpha 0.3.
            LegacyTextStyle.TERMS_OF_USE_DARK -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.alpha = 0.3f
                binding.bodyTextview.gravity = Gravity.LEFT
                ViewHelper.alterPaddingRes(binding.bodyTextview, 2131166151, null, null, null)
                binding.bodyTextview.setTextSizeRes(2131166206)
            }
            // isAllCaps and alpha 0.6 are both among the properties reset at the top, so switching
            // away from this style restores normal case and full opacity.
            LegacyTextStyle.MENU_SECONDARY_TITLE -> {
                binding.bodyTextview.setTextAppearance(2131952311)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.isAllCaps = true
                binding.bodyTextview.alpha = 0.6f
                ViewHelper.alterMarginsRes(binding.bodyTextview, 2131166264, null, null, 2131166151)
            }
            // No colour call is made in the three ONBOARDING branches; besides the appearance,
            // only overrideTextColor at the end can set a colour.
            LegacyTextStyle.ONBOARDING_USER_NAME -> {
                binding.bodyTextview.setTextAppearance(2131952039)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.ONBOARDING_NETWORK_NAME_TITLE -> {
                binding.bodyTextview.setTextAppearance(2131952036)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.ONBOARDING_NETWORK_NAME_SUBTITLE -> {
                binding.bodyTextview.setTextAppearance(2131952035)
                binding.bodyTextview.gravity = gravity
            }
            // setLineSpacing adds the resolved dimension, converted to float, as extra spacing,
            // and the multiplier 1 keeps the font's own line height.
            LegacyTextStyle.POST_BODY_LIGHT -> {
                binding.bodyTextview.setTextAppearance(2131952322)
                binding.bodyTextview.bindTextColor(MNColor.grey_3, MNColor.textSecondaryColor)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.setLineSpacing(resolveDimen(2131166588).toFloat(), 1f)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            LegacyTextStyle.POST_BODY_DARK -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.setLineSpacing(resolveDimen(2131166588).toFloat(), 1f)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            // setTextColor runs after bindTextColor, so the theme's textOnButtonColor is the last
            // colour set in this branch.
            LegacyTextStyle.POST_BODY_THEME -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.setTextColor(themeContext.textOnButtonColor)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.setLineSpacing(resolveDimen(2131166588).toFloat(), 1f)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            // maxLines 1 together with setSingleLine(true) keeps the text on one line, and END
            // ellipsize truncates the overflow. setSingleLine(false) is never called, so the
            // single-line mode stays after the maxLines reset at the top.
            LegacyTextStyle.POST_INFO_LIGHT -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.bindTextColor(MNColor.grey_3, MNColor.textSecondaryColor)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.setSingleLine(true)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            LegacyTextStyle.POST_INFO_DARK -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.alpha = 0.8f
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.setSingleLine(true)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            // Unlike the LIGHT and DARK forms, this branch makes no bindTextColor call; the colour
            // comes from themeContext.textOnButtonColor alone.
            LegacyTextStyle.POST_INFO_THEME -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.setTextColor(themeContext.textOnButtonColor)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.setSingleLine(true)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            // The six header levels differ only in their appearance id, and HTML_HEADER_n uses the
            // same id as TEXT_STYLE_n_REGULAR. Colour, gravity and the two margin resources are
            // identical across all six.
            LegacyTextStyle.HTML_HEADER_1 -> {
                binding.bodyTextview.setTextAppearance(2131952287)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, 2131166264, 2131166151)
            }
            LegacyTextStyle.HTML_HEADER_2 -> {
                binding.bodyTextview.setTextAppearance(2131952295)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, 2131166264, 2131166151)
            }
            LegacyTextStyle.HTML_HEADER_3 -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, 2131166264, 2131166151)
            }
            LegacyTextStyle.HTML_HEADER_4 -> {
                binding.bodyTextview.setTextAppearance(2131952322)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, 2131166264, 2131166151)
            }
            LegacyTextStyle.HTML_HEADER_5 -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, 2131166264, 2131166151)
            }
            LegacyTextStyle.HTML_HEADER_6 -> {
                binding.bodyTextview.setTextAppearance(2131952345)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, 2131166264, 2131166151)
            }
            // The background resource is set first, and paintBackgroundStroke is then called on
            // the same view with a width resource and a colour that ifDarkLight picks from two
            // colour resources. The reset at the top clears this background on the next render,
            // but not the padding on all sides set here.
            LegacyTextStyle.INFORMATIVE -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.bindTextColor(MNColor.grey_3, MNColor.textSecondaryColor)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.setBackgroundResource(2131231699)
                ColorPainter.paintBackgroundStroke(binding.bodyTextview, 2131166253, ifDarkLight(2131099893, 2131100642))
                ViewHelper.alterPaddingAllRes(binding.bodyTextview, 2131167033)
            }
            LegacyTextStyle.HTML_PRE_FORMATTED -> {
                binding.bodyTextview.setTextAppearance(2131952306)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
                // The pre-formatted style also sets a background on the text view, which is
                // cleared at the start of the next render.
                binding.bodyTextview.setBackgroundResource(2131231685)
                ViewHelper.alterPaddingAllRes(binding.bodyTextview, 2131167033)
            }
            // One margin resource fills both of the last two slots, where the header styles use
            // two different resources.
            LegacyTextStyle.HTML_TEXT -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, 2131166151, 2131166151)
            }
            // From here on every branch sets an appearance id, an optional colour and the
            // alignment-derived gravity. Within one numbered level, every REGULAR style shares a
            // single appearance id, and so does every BOLD, MEDIUM or BOLD_CAPS style; the colour
            // part of the name decides the colour call.
            LegacyTextStyle.TEXT_STYLE_1_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952287)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952285)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_1_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952285)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
            }
            // The SPACE styles take themeContext.linkColor through setTextColor instead of a
            // bindTextColor pair.
            LegacyTextStyle.TEXT_STYLE_1_SPACE_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952285)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_2_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952295)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_2_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952289)
                binding.bodyTextview.gravity = gravity
            }
            // EXTRA_BOLD is the only TEXT_STYLE_2 variant with this appearance id.
            LegacyTextStyle.TEXT_STYLE_2_EXTRA_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952292)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_2_WHITE_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952289)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_2_WHITE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952295)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_2_SPACE_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952289)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            // Alpha 0.5 is undone by the reset at the top when the component renders with another
            // style.
            LegacyTextStyle.TEXT_STYLE_2_WHITE_ALPHA_50_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952295)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.alpha = 0.5f
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_2_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952289)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(2131952304)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_SPACE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_BLACK_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_BLACK_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952298)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_COLOR_12_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.color_12, MNColor.textCautionColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_COLOR_17_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.color_17, MNColor.textWarningColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_COLOR_17_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952298)
                binding.bodyTextview.bindTextColor(MNColor.color_17, MNColor.textWarningColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_WHITE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_WHITE_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(2131952304)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_WHITE_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952298)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.gravity = gravity
            }
            // Alpha 0.4 applies to the whole text view, so it fades an override colour too.
            LegacyTextStyle.TEXT_STYLE_3_WHITE_ALPHA_40_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(2131952304)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.alpha = 0.4f
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_GREY_1_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952298)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952298)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_GREY_1_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(2131952304)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_GREY_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_3, MNColor.textSecondaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_GREY_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_4, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_GREY_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952298)
                binding.bodyTextview.bindTextColor(MNColor.grey_4, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_GREY_5_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_5, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_GREY_6_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(2131952304)
                binding.bodyTextview.bindTextColor(MNColor.grey_6, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_GREY_7_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952307)
                binding.bodyTextview.bindTextColor(MNColor.grey_7, MNColor.textInvertedColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_3_GREY_7_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(2131952304)
                binding.bodyTextview.bindTextColor(MNColor.grey_7, MNColor.textInvertedColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952322)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952311)
                binding.bodyTextview.gravity = gravity
            }
            // isAllCaps is not set in this branch, so any capitals come from the appearance id.
            LegacyTextStyle.TEXT_STYLE_4_BOLD_CAPS -> {
                binding.bodyTextview.setTextAppearance(2131952312)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_WHITE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952322)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952322)
                binding.bodyTextview.bindTextColor(MNColor.white, MNColor.textInvertedColor)
                binding.bodyTextview.alpha = 0.5f
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952311)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_GREY_1_BOLD_CAPS -> {
                binding.bodyTextview.setTextAppearance(2131952312)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_GREY_2_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952322)
                binding.bodyTextview.bindTextColor(MNColor.grey_2, MNColor.textSecondaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_GREY_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952322)
                binding.bodyTextview.bindTextColor(MNColor.grey_3, MNColor.textSecondaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_GREY_3_BOLD_CAPS -> {
                binding.bodyTextview.setTextAppearance(2131952312)
                binding.bodyTextview.bindTextColor(MNColor.grey_3, MNColor.textSecondaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_GREY_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952322)
                binding.bodyTextview.bindTextColor(MNColor.grey_4, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_COLOR_12_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952322)
                binding.bodyTextview.bindTextColor(MNColor.color_12, MNColor.textCautionColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_COLOR_17_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952322)
                binding.bodyTextview.bindTextColor(MNColor.color_17, MNColor.textWarningColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_4_SPACE_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952311)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952328)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952328)
                binding.bodyTextview.bindTextColor(MNColor.grey_1, MNColor.textPrimaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_GREY_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.bindTextColor(MNColor.grey_3, MNColor.textSecondaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_GREY_3_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952328)
                binding.bodyTextview.bindTextColor(MNColor.grey_3, MNColor.textSecondaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_GREY_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.bindTextColor(MNColor.grey_4, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_GREY_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952328)
                binding.bodyTextview.bindTextColor(MNColor.grey_4, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_GREY_5_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952328)
                binding.bodyTextview.bindTextColor(MNColor.grey_5, MNColor.textTertiaryColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_GREY_6_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.bindTextColor(MNColor.grey_6, MNColor.textInvertedColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_SPACE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            // The colour is read from Network.current() at render time, so it follows whichever
            // network is current when onRenderLayout runs, not the component's themeContext as in
            // the SPACE styles. A network change shows only after the next render.
            LegacyTextStyle.TEXT_STYLE_5_NETWORK_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952337)
                binding.bodyTextview.setTextColor(Network.current().theme.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_5_NETWORK_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952328)
                binding.bodyTextview.setTextColor(Network.current().theme.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_6_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952345)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_6_BOLD -> {
                binding.bodyTextview.setTextAppearance(2131952342)
                binding.bodyTextview.gravity = gravity
            }
            // The last eight styles set only an appearance id and gravity, and none of their ids
            // is shared with the numbered or HTML styles.
            LegacyTextStyle.TEXT_STYLE_HEADER_3 -> {
                binding.bodyTextview.setTextAppearance(2131952270)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_TITLE_LARGE -> {
                binding.bodyTextview.setTextAppearance(2131952272)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_TITLE_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(2131952273)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_LABEL_SMALL -> {
                binding.bodyTextview.setTextAppearance(2131952281)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_LABEL_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(2131952278)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_LABEL_LARGE -> {
                binding.bodyTextview.setTextAppearance(2131952275)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_BODY_SMALL -> {
                binding.bodyTextview.setTextAppearance(2131952265)
                binding.bodyTextview.gravity = gravity
            }
            LegacyTextStyle.TEXT_STYLE_BODY_REGULAR -> {
                binding.bodyTextview.setTextAppearance(2131952262)
                binding.bodyTextview.gravity = gravity
            }
        }

        // Override any defined text color from the style
        if (model.overrideTextColor.isNotNull()) {
            // Applied after the style switch so that the model's override wins over any colour a
            // branch set, including theme and network colours; with no override, the branch's
            // colour stays.
            binding.bodyTextview.setTextColor(model.overrideTextColor!!)
        }
    }

    override fun onShowSpinner(busy: Boolean) {
        // Base handling runs first, then visibility. The text view shows only when the model has
        // text and the component is not busy, and the spinner only when busy; with no text and
        // busy false, both are hidden.
        super.onShowSpinner(busy)

        ViewHelper.toggleViews(this.model.hasText() && !busy, binding.bodyTextview)
        ViewHelper.toggleViews(busy, binding.spinner)
    }
    // endregion


    // region Public Methods
    fun setOnLinkClickedListener(handler: MNBiConsumer<LegacyTextComponent, LinkInfo>?): LegacyTextComponent {
        // Only stores the handler, since the lambda from onInitializeLayout reads it at click
        // time. Passing null stops link callbacks without touching the text view. Returns this for
        // chaining.
        this._onLinkClicked = handler

        return this
    }
    // endregion


    // region Overrides
    override fun setHorizontalAlignment(alignment: Int): LegacyTextComponent {
        // Stores the raw value without any range check. It becomes a gravity through the gravity
        // getter at the next onRenderLayout, so a call made after rendering shows nothing until
        // the component renders again.
        _horizontalAlignment = alignment

        return this
    }
    // endregion
}
