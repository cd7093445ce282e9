/*
 * Builds settings screens out of stacked UI components: a title bar, a reusable summary box for
 * price and avatars, and a body list that every add* helper appends to in call order. Each helper
 * builds a model, applies margins, a style and a color picked by ifDarkLight for the current
 * theme, wires click handlers, calls addBodyComponent and returns the component so callers can
 * adjust it further. Overloads taking @StringRes ids resolve the text with resolveString and
 * delegate to the String version. reset(), run from onSetupComponents, attaches the title, clears
 * the body and re-adds the hidden summary container, so body rows belong after it; setPriceSummary
 * then refills that container through populateSummary.
 */
package com.syrino.android.features.settings.fragments

import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.WarningButtonStyle
import com.syrino.android.app.component.button.style.outline.WarningOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.json.isNullOrEmpty
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StackedAvatarView

/**
 * Base for settings pages built on FullComponentFragment's body list; isPopupNavigation is fixed
 * to true for every subclass. T is declared as the subclass itself, in the self-referential
 * generic form.
 */
abstract class BaseSettingsFragment<T : BaseSettingsFragment<T>> : FullComponentFragment(), DisableSpaceContext {

    /**
     * Resolved lazily and with !!, so it throws if no component with this ID exists by first use.
     * Every title setter and reset() depends on it.
     */
    // The page's title bar; reset() attaches it to the page.
    private val titleComponent by lazy { TitleComponent(TitleModel.createFor(this)) }
    /**
     * Summary box holding the avatars, the price or payment text and the summary line. It is
     * created once per fragment instance, so populateSummary clears its children before refilling
     * it, and reset() re-adds this same instance to the body each time. It uses the BOX style with
     * default horizontal padding and padding_36 on top only.
     */
    val summaryContainer =
        ContainerComponent(
            ContainerModel().apply {
                // ifDarkLight is evaluated once, when the fragment instance is constructed, so
                // this background is fixed for the lifetime of the container.
                setBackgroundColor(ifDarkLight(MNColor.white, MNColor.surfaceColor))
            }
        )
            .setStyle(ContainerComponent.Style.BOX)
            .withDefaultHorizontalPadding()
            .withTopPaddingRes(R.dimen.padding_36)

    //region OLD
    fun addSimpleButton(solid: Boolean, text: String, onClick: MNConsumer<LegacyButtonModel> = MNConsumer {}): LegacyButtonComponent =
        LegacyButtonComponent.create(text, solid.iff(LegacyButtonStyle.FILL_NETWORK, LegacyButtonStyle.OUTLINE_NETWORK))
            .apply { model.setOnClickHandler(onClick) }
            .withDefaultHorizontalMargins()
            .withTopMarginRes(BUTTON_PADDING)
            .also { addBodyComponent(it) }

    /**
     * Resolves the id and reuses the text overload. There, solid=true picks FILL_NETWORK and false
     * picks OUTLINE_NETWORK through iff; the button then gets default horizontal margins and
     * BUTTON_PADDING on top before being appended to the body.
     */
    fun addSimpleButton(solid: Boolean, @StringRes stringId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer {}): LegacyButtonComponent =
        addSimpleButton(solid, resolveString(stringId), onClick)

    /**
     * Same build chain as addSimpleButton, with the TEXT_GREY_3 style in place of the network fill
     * or outline styles.
     */
    fun addSimpleGrey3TextButton(text: String, onClick: MNConsumer<LegacyButtonModel> = MNConsumer {}): LegacyButtonComponent =
        LegacyButtonComponent.create(text, LegacyButtonStyle.TEXT_GREY_3)
            .apply { model.setOnClickHandler(onClick) }
            .withDefaultHorizontalMargins()
            .withTopMarginRes(BUTTON_PADDING)
            .also { addBodyComponent(it) }

    fun addSimpleGrey3TextButton(@StringRes stringId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer {}): LegacyButtonComponent =
        addSimpleGrey3TextButton(resolveString(stringId), onClick)

    /**
     * Unlike the other legacy button helpers, this one sets no top margin. Instead it fixes the
     * width to the resolved width_80 value and anchors the button horizontally, so it does not
     * stretch across the row. The size value is passed to the model as is.
     */
    fun addLeftSmallButton(text: String, styleId: LegacyButtonStyle, onClick: MNConsumer<LegacyButtonModel> = MNConsumer {}): LegacyButtonComponent =
        LegacyButtonComponent.create(text, styleId)
            .apply {
                model.setSize(1)
                model.setOnClickHandler(onClick)
                withDefaultHorizontalMargins()
                // resolveDimen turns the resource into a concrete value here, whereas the margin
                // helpers elsewhere take resource ids through their *Res setters.
                setAsFixedWidth(resolveDimen(R.dimen.width_80))
                setHorizontalAnchor(LinearLayout.HORIZONTAL)
            }
            .also { addBodyComponent(it) }
    //endregion

    fun addLeftSmallButton(solid: Boolean,
                           @StringRes textId: Int,
                           onClick: MNConsumer<LegacyButtonModel> = MNConsumer {}): LegacyButtonComponent =
        addLeftSmallButton(
            textId,
            if (solid) LegacyButtonStyle.FILL_NETWORK_SMALL else LegacyButtonStyle.OUTLINE_NETWORK_SMALL,
            onClick
        )

    /**
     * Every resource-based overload ends here. The Boolean overload above it maps true to
     * FILL_NETWORK_SMALL and false to OUTLINE_NETWORK_SMALL before calling this one.
     */
    fun addLeftSmallButton(@StringRes textId: Int, styleId: LegacyButtonStyle, onClick: MNConsumer<LegacyButtonModel> = MNConsumer {}): LegacyButtonComponent =
        addLeftSmallButton(resolveString(textId), styleId, onClick)

    /**
     * Each id is resolved in order and spread into the String vararg overload, so the card's lines
     * appear in the same order as the ids. An empty id list still produces and appends a card,
     * just with no text.
     */
    fun addSecondaryBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent =
        addSecondaryBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())

    fun addSimpleSolidButton(@StringRes stringId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer {}): LegacyButtonComponent =
        addSimpleSolidButton(resolveString(stringId), onClick)

    /**
     * Shorthand for addSimpleButton with solid set to true, which gives the FILL_NETWORK style.
     */
    fun addSimpleSolidButton(text: String, onClick: MNConsumer<LegacyButtonModel> = MNConsumer {}): LegacyButtonComponent =
        addSimpleButton(true, text, onClick)

    //region Warning Extensions
    fun addWarningButton(text: String, onClick: MNConsumer<ButtonModel> = MNConsumer {}): ButtonComponent {
        // Uses the newer ButtonComponent rather than LegacyButtonComponent. The model's click
        // handler forwards the ButtonModel to onClick. Spacing differs from the legacy helpers:
        // margin_4 goes below the button and no top margin is set.
        return ButtonComponent(
            ButtonModel().apply {
                setButtonText(MNString.fromString(text))
                // An outline warning style for one theme and a filled warning style for the other.
                setComponentStyle(ifDarkLight(WarningOutlineButtonStyle(), WarningButtonStyle()))
                setOnClickHandler { onClick.accept(it) }
            }
        )
            .withDefaultHorizontalMargins()
            .withBottomMarginRes(R.dimen.margin_4)
            .also { addBodyComponent(it) }
    }

    fun addCautionBoxWithButton(@StringRes textResourceId: Int, @StringRes buttonTextResourceId: Int): ContainerComponent =
        addCautionBoxWithButton(resolveString(textResourceId), resolveString(buttonTextResourceId))

    /**
     * Caution card: padding_12 inside, default horizontal margins outside, one semibold text line,
     * then a FILL_CAUTION button with margin_4 above it. The returned value is the card, not the
     * button.
     */
    fun addCautionBoxWithButton(boxText: String, buttonText: String): ContainerComponent =
        ContainerComponent(ContainerModel().setCautionColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.padding_12)
            .withDefaultHorizontalMargins()
            .addChild(
                TextComponent(TextModel().apply {
                    text = boxText.toMNString()
                    styleResourceId = R.style.Body_Semibold_15
                    color = ifDarkLight(MNColor.color_12, MNColor.textOnCautionColor)
                })
            )
            .addChild(
                LegacyButtonComponent.create(buttonText, LegacyButtonStyle.FILL_CAUTION)
                    .withTopMarginRes(R.dimen.margin_4)
            )
            .also { addBodyComponent(it) }

    fun addTitledCautionBoxWithButton(@StringRes titleId: Int,
                                      @StringRes descriptionId: Int,
                                      @StringRes buttonTextId: Int,
                                      onButtonClick: MNConsumer<LegacyButtonModel>): ContainerComponent {
        return addTitledCautionBoxWithButton(
            resolveString(titleId),
            resolveString(descriptionId),
            resolveString(buttonTextId),
            onButtonClick
        )
    }

    /**
     * The same caution card as addCautionBoxWithButton, except that a Body_Heading_B1 title sits
     * above a Body_17 description and onButtonClick is set on the button's model.
     */
    fun addTitledCautionBoxWithButton(title: String,
                                      description: String,
                                      buttonText: String,
                                      onButtonClick: MNConsumer<LegacyButtonModel>): ContainerComponent {
        return ContainerComponent(ContainerModel().setCautionColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.padding_12)
            .withDefaultHorizontalMargins()
            .addChild(TextComponent(TextModel().apply {
                text = title.toMNString()
                styleResourceId = R.style.Body_Heading_B1
                color = ifDarkLight(MNColor.color_12, MNColor.textOnCautionColor)
            }))
            .addChild(TextComponent(TextModel().apply {
                text = description.toMNString()
                styleResourceId = R.style.Body_17
                color = ifDarkLight(MNColor.color_12, MNColor.textOnCautionColor)
            }))
            .also {
                // The button is built, given its handler and attached inside also, and only then
                // is the card appended to the body. The card is therefore fully populated when it
                // reaches the body, and the expression still returns the card.
                val buttonComponent = LegacyButtonComponent.create(buttonText, LegacyButtonStyle.FILL_CAUTION).apply {
                    model.setOnClickHandler(onButtonClick)
                }
                it.addChild(buttonComponent.withTopMarginRes(R.dimen.margin_4))
                addBodyComponent(it)
            }
    }

    fun addCautionBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent =
        addCautionBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())

    /**
     * Creates one TextComponent per string, in argument order. The card is appended to the body
     * inside apply, so it is added even when texts is empty.
     */
    fun addCautionBox(largeFont: Boolean, vararg texts: String): ContainerComponent {
        return ContainerComponent(ContainerModel().setCautionColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.padding_12)
            .withDefaultHorizontalMargins()
            .apply {
                texts.forEach { text ->
                    addChild(
                        TextComponent(
                            TextModel().apply {
                                this.text = text.toMNString()
                                color = ifDarkLight(MNColor.color_3, MNColor.textSecondaryColor)

                                styleResourceId = R.style.Body_Semibold_15
                                // largeFont decides the style that takes effect: Body_17 when
                                // true, Body_Semibold otherwise.
                                styleResourceId =
                                        if (largeFont)
                                            R.style.Body_17
                                        else
                                            R.style.Body_Semibold
                            }
                        )
                    )
                }
                addBodyComponent(this)
            }
    }

    /**
     * Secondary-colored counterpart of addCautionBox. Its lines, colors and largeFont handling are
     * built the same way; only the container color differs.
     */
    fun addSecondaryBox(largeFont: Boolean, vararg texts: String): ContainerComponent {
        return ContainerComponent(ContainerModel().setSecondaryColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.padding_12)
            .withDefaultHorizontalMargins()
            .apply {
                texts.forEach { text ->
                    addChild(
                        TextComponent(
                            TextModel().apply {
                                this.text = text.toMNString()
                                color = ifDarkLight(MNColor.color_3, MNColor.textSecondaryColor)

                                styleResourceId = R.style.Body_Semibold_15
                                // As in addCautionBox, the style that takes effect is Body_17 for
                                // largeFont and Body_Semibold otherwise.
                                styleResourceId =
                                    if (largeFont)
                                        R.style.Body_17
                                    else
                                        R.style.Body_Semibold
                            }
                        )
                    )
                }
                addBodyComponent(this)
            }
    }

    /**
     * A CHECK-style checkbox with GREY_5 colors and default horizontal margins. onClick becomes
     * the model's click handler; addCheckboxAndButton sets a new handler on the model right after
     * calling this.
     */
    fun addCheckbox(text: String, onClick: MNConsumer<CheckBoxModel> = MNConsumer {}): CheckBoxComponent =
        CheckBoxComponent(
            CheckBoxModel()
                .setText(text)
                .setOnClickHandler(onClick)
                .setStyle(CheckBoxModel.Style.CHECK)
                .setColorStyle(CheckBoxModel.ColorStyle.GREY_5)
        )
            .apply { withDefaultHorizontalMargins() }
            .also { addBodyComponent(it) }

    fun addCheckbox(@StringRes stringId: Int, onClick: MNConsumer<CheckBoxModel> = MNConsumer {}): CheckBoxComponent =
        addCheckbox(resolveString(stringId), onClick)

    /**
     * Pairs a checkbox with a filled button that starts disabled. The button's own click calls
     * onButtonClick with a newly created MNAction. The checkbox handler is installed after both
     * components are in the body, and on every click it reads isChecked and enables or disables
     * the button to match.
     */
    fun addCheckboxAndButton(checkboxText: String, buttonText: String, onButtonClick: MNConsumer<MNAction>) {
        val cbComponent = addCheckbox(checkboxText)
        // margin_7 is applied after the BUTTON_PADDING top margin that addSimpleButton has already
        // set on the same component.
        val buttonComponent = addSimpleButton(true, buttonText, MNConsumer { onButtonClick.accept(MNAction { }) })
            .withTopMarginRes(R.dimen.margin_7)
        buttonComponent.model.markDisabled()
        // The button stays disabled until the checkbox is checked
        cbComponent.model.setOnClickHandler {
            // Evaluated on each click, so unchecking the box disables the button again.
            if (cbComponent.model.isChecked()) buttonComponent.model.markEnabled() else buttonComponent.model.markDisabled()
        }
    }

    fun addCheckboxAndButton(@StringRes checkBoxStringId: Int, @StringRes buttonStringId: Int, onButtonClick: MNConsumer<MNAction>) {
        addCheckboxAndButton(resolveString(checkBoxStringId), resolveString(buttonStringId), onButtonClick)
    }
    //endregion

    //region String Extensions
    fun addActionButton(text: String, onClick: MNConsumer<NavigationButtonModel> = MNConsumer {}): NavigationButtonComponent {
        // forSettings receives an empty avatar list. The chevron is hidden so the row reads as an
        // action rather than navigation, and the title is set on the model again after creation.
        val component = NavigationButtonComponent.forSettings(text, arrayListOf())
        val model = component.model
        model.setShowChevron(false)
        model.setTitle(text)
        model.setOnClickHandler(onClick)
        addBodyComponent(component)
        return component
    }

    fun addActionButton(@StringRes textId: Int, onClick: MNConsumer<NavigationButtonModel> = MNConsumer {}): NavigationButtonComponent {
        return addActionButton(resolveString(textId), onClick)
    }

    fun addButton(text: MNString,
                  avatars: List<String>? = null,
                  badge: BadgeModel? = null,
                  onClick: MNConsumer<NavigationButtonModel> = MNConsumer {}): NavigationButtonComponent {
        // The MNString is resolved against this fragment. Null avatars become an empty list, and
        // each URL is wrapped in an AvatarUrlItem. The badge is applied only when one is given.
        val component = NavigationButtonComponent.forSettings(text.get(this), avatars.orEmpty().map { AvatarUrlItem(it) })
        if (badge != null) {
            component.model.setBadge(badge)
        }
        component.model.setOnClickHandler(onClick)
        addBodyComponent(component)
        return component
    }

    /**
     * The bold, header, plain and warning text helpers all go through addHtmlText, so their input
     * is parsed as HTML. They differ only in style and color, and none of them installs a click or
     * link handler.
     */
    fun addBoldText(htmlText: String): TextComponent =
        addHtmlText(htmlText, R.style.Body_Semibold_15, ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor), null, null)

    fun addBoldText(@StringRes stringId: Int): TextComponent = addBoldText(resolveString(stringId))

    /**
     * Blank entries (empty or whitespace only) are skipped, so callers can pass optional lines.
     * Each remaining item becomes its own body component, in argument order. The second argument
     * to createTextBullet is 1 here and 4 in addWarningBullets; that is the only difference
     * between the two helpers.
     */
    fun addBullets(vararg items: String) {
        for (item in items) {
            if (!item.isBlank()) {
                addBodyComponent(BulletTextComponent.createTextBullet(item, 1).withDefaultHorizontalMargins())
            }
        }
    }

    fun addWarningBullets(vararg items: String) {
        for (item in items) {
            if (!item.isBlank()) {
                addBodyComponent(BulletTextComponent.createTextBullet(item, 4).withDefaultHorizontalMargins())
            }
        }
    }

    /**
     * A line width_1 high that spans the full width, with no margins and a theme-dependent line
     * color.
     */
    fun addDivider(): DividerComponent =
        DividerComponent(
            DividerModel()
                .setHeight(R.dimen.width_1)
                .setWidth(MNDimen.MATCH_PARENT)
                .showLine(ifDarkLight(MNColor.grey_6, MNColor.borderColor))
        ).also { addBodyComponent(it) }

    /**
     * Editable row. When the user saves, the handler reads the model's inputText at that moment,
     * not initialText, and passes it along with the onComplete consumer. The caller can then
     * answer with a Boolean once its save finishes.
     */
    fun addEditDropdown(title: String,
                        hint: String,
                        initialText: String,
                        onSave: MNBiConsumer<String, MNConsumer<Boolean>>): SettingsEditComponent {
        val model = SettingsEditModel()
        model.setTitle(MNString.fromString(title))
        model.setEditorHint(MNString.fromString(hint))
        model.setInputText(initialText)
        model.setOnEditSave { onComplete -> onSave.accept(model.inputText, onComplete) }
        return SettingsEditComponent(model).also { addBodyComponent(it) }
    }

    fun addEditDropdown(@StringRes titleId: Int,
                        @StringRes hintId: Int,
                        initialText: String,
                        onSave: MNBiConsumer<String, MNConsumer<Boolean>>): SettingsEditComponent =
        addEditDropdown(resolveString(titleId), resolveString(hintId), initialText, onSave)

    fun addHeaderText(htmlText: String): TextComponent =
        addHtmlText(htmlText, 2131952270, ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor), null, null)

    fun addHeaderText(@StringRes stringId: Int): TextComponent = addHeaderText(resolveString(stringId))

    /**
     * Default body text: Body_17 with a tertiary color. Callers that need link handling use
     * addTextWithLinkHandler instead.
     */
    fun addText(htmlText: String): TextComponent =
        addHtmlText(htmlText, R.style.Body_17, ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor), null, null)

    fun addText(@StringRes stringId: Int): TextComponent = addText(resolveString(stringId))

    /**
     * Body_17 like addText, but with the warning color pair.
     */
    fun addWarningText(htmlText: String): TextComponent =
        addHtmlText(htmlText, R.style.Body_17, ifDarkLight(MNColor.color_17, MNColor.textWarningColor), null, null)

    /**
     * The model's title shows label, its label field shows text, and a chevron marks the row as
     * clickable. The row gets default horizontal margins and the same top margin as the other
     * labeled rows.
     */
    fun addLabeledButton(label: String,
                         text: String,
                         onClick: MNConsumer<SettingsLabelModel> = MNConsumer {}): SettingsLabelComponent =
        SettingsLabelComponent(
            SettingsLabelModel()
                .setLabel(text)
                .setTitle(label)
                .setIconChevron()
                .setOnClickHandler(onClick)
        )
            .withDefaultHorizontalMargins()
            .withTopMarginRes(2131166308)
            .also { addBodyComponent(it) }

    /**
     * Here label goes to setLabel and text to setTitle, with a left icon added. leftIconColorRes
     * defaults to null, and that null is passed unchanged to setLeftIconColor.
     */
    fun addLabeledButton(label: String,
                         text: String,
                         @DrawableRes leftIcon: Int,
                         @ColorRes leftIconColorRes: Int? = null,
                         onClick: MNConsumer<SettingsLabelModel> = MNConsumer {}): SettingsLabelComponent =
        SettingsLabelComponent(
            SettingsLabelModel()
                .setLabel(label)
                .setTitle(text)
                .setLeftIcon(leftIcon)
                .setLeftIconColor(leftIconColorRes)
                .setIconChevron()
                .setOnClickHandler(onClick)
        )
            .withDefaultHorizontalMargins()
            .withTopMarginRes(2131166308)
            .also { addBodyComponent(it) }

    fun addLabeledButton(@StringRes labelStringId: Int,
                         @StringRes textStringId: Int,
                         onClick: MNConsumer<SettingsLabelModel> = MNConsumer {}): SettingsLabelComponent {
        return addLabeledButton(resolveString(labelStringId), resolveString(textStringId), onClick)
    }

    fun addLabeledButton(@StringRes labelStringId: Int,
                         text: String,
                         onClick: MNConsumer<SettingsLabelModel> = MNConsumer {}): SettingsLabelComponent {
        return addLabeledButton(resolveString(labelStringId), text, onClick)
    }

    /**
     * The click handler reads isToggled from the model when the switch is clicked and hands both
     * the model and that value to onToggled. No margins are applied, unlike most other body rows.
     */
    fun addLabeledSwitch(title: String,
                         description: String,
                         toggled: Boolean,
                         onToggled: MNBiConsumer<SettingsSwitchModel, Boolean>): SettingsSwitchComponent =
        SettingsSwitchComponent(
            SettingsSwitchModel()
                .setTitle(title)
                .setDescription(description)
                .setToggled(toggled)
                .setOnClickHandler { model -> onToggled.accept(model, model.isToggled) }
        ).also { addBodyComponent(it) }

    /**
     * A read-only labeled row: no chevron and no click handler. As in addLabeledButton, label is
     * shown as the title and text as the label.
     */
    fun addLabeledText(label: String, text: String): SettingsLabelComponent =
        SettingsLabelComponent(SettingsLabelModel().setLabel(text).setTitle(label))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(2131166308)
            .also { addBodyComponent(it) }

    /**
     * Wraps both strings in MNString so they can reach the styled overload.
     */
    fun addLabeledText(label: String, text: String, style: SettingsLabelComponent.Style): SettingsLabelComponent =
        addLabeledText(MNString.fromString(label), MNString.fromString(text), style)

    /**
     * The only labeled-text variant that applies a SettingsLabelComponent style; the margins match
     * the unstyled rows.
     */
    fun addLabeledText(label: MNString, text: MNString, style: SettingsLabelComponent.Style): SettingsLabelComponent =
        SettingsLabelComponent(SettingsLabelModel().setLabel(text).setTitle(label))
            .setStyle(style)
            .withDefaultHorizontalMargins()
            .withTopMarginRes(2131166308)
            .also { addBodyComponent(it) }

    /**
     * Resolves both MNStrings against this fragment and uses the unstyled String overload.
     */
    fun addLabeledText(labelString: MNString, text: MNString): SettingsLabelComponent =
        addLabeledText(labelString.get(this), text.get(this))

    fun addLabeledText(labelString: MNString, text: String): SettingsLabelComponent =
        addLabeledText(labelString.get(this), text)

    /**
     * Resolves both ids and uses the unstyled String overload.
     */
    fun addLabeledText(@StringRes labelStringId: Int, @StringRes textStringId: Int): SettingsLabelComponent =
        addLabeledText(resolveString(labelStringId), resolveString(textStringId))

    fun addLabeledText(@StringRes labelStringId: Int, text: String): SettingsLabelComponent =
        addLabeledText(resolveString(labelStringId), text)

    fun addLabeledText(@StringRes labelStringId: Int, text: MNString): SettingsLabelComponent =
        addLabeledText(resolveString(labelStringId), text.get(this))

    /**
     * Same style and color as addText, but links inside the HTML call onLinkClicked with the text
     * model and the LinkInfo.
     */
    fun addTextWithLinkHandler(htmlText: String, onLinkClicked: MNBiConsumer<TextModel, LinkInfo>): TextComponent =
        addHtmlText(htmlText, R.style.Body_17, ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor), null, onLinkClicked)

    fun addTextWithLinkHandler(@StringRes htmlStringId: Int, onLinkClicked: MNBiConsumer<TextModel, LinkInfo>): TextComponent {
        return addTextWithLinkHandler(resolveString(htmlStringId), onLinkClicked)
    }

    /**
     * ids become strings, then ActionWithTitle entries, and finally reach the ActionWithTitle
     * vararg builder further down.
     */
    fun addWarningBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent =
        addWarningBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())

    /**
     * Each string is wrapped with ActionWithTitle(it); the builder runs a line's action only when
     * it is non-null.
     */
    fun addWarningBox(largeFont: Boolean, vararg text: String): ContainerComponent =
        addWarningBox(largeFont, *text.map { ActionWithTitle(it) }.toTypedArray())

    fun addWarningText(@StringRes stringId: Int): TextComponent = addWarningText(resolveString(stringId))

    /**
     * Section header: a semibold title with a top margin and margin_4 below, followed by a
     * full-width divider. The divider gets no horizontal margins, so it spans the page edge to
     * edge.
     */
    fun addSection(title: String) {
        addBodyComponent(
            TextComponent(
                TextModel().apply {
                    text = MNString.fromString(title)
                    styleResourceId = R.style.Body_Semibold_15
                    color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                }
            ).apply {
                withTopMarginRes(2131166487)
                withBottomMarginRes(R.dimen.margin_4)
                withDefaultHorizontalMargins()
            }
        )
        addBodyComponent(
            DividerComponent(
                DividerModel()
                    .setHeight(R.dimen.width_1)
                    .setWidth(MNDimen.MATCH_PARENT)
                    .showLine(ifDarkLight(MNColor.grey_6, MNColor.borderColor))
            )
        )
    }

    fun addSection(@StringRes stringId: Int) = addSection(resolveString(stringId))

    /**
     * Three-part section: header-styled title, body text with margin_5 below it, then a divider
     * unless withDivider is false. Unlike the single-title form, the title uses the header text
     * style.
     */
    fun addSection(title: String, description: String, withDivider: Boolean = true) {
        addHeaderText(title)
        addText(description).withBottomMarginRes(R.dimen.margin_5)
        if (withDivider) {
            addDivider()
        }
    }

    fun addSection(@StringRes titleId: Int, @StringRes descriptionId: Int, withDivider: Boolean = true) {
        addSection(resolveString(titleId), resolveString(descriptionId), withDivider)
    }

    /**
     * Inserts a spacing-only divider; addSpacer below uses the fixed 40dp variant instead.
     */
    fun addSmallSpacer() {
        addBodyComponent(DividerComponent.spaceDivider(2131166217))
    }

    fun addSpacer() {
        addBodyComponent(DividerComponent.spaceDivider40dp())
    }

    /**
     * Title and description are passed to the model as resource ids rather than resolved here. As
     * with addLabeledSwitch, onToggled receives the model and its isToggled value. padding_2 is
     * used as the bottom margin.
     */
    fun addSwitchBox(@DrawableRes icon: Int,
                     @StringRes titleResourceId: Int,
                     @StringRes descriptionResourceId: Int,
                     toggled: Boolean,
                     onToggled: MNBiConsumer<SettingsSwitchCardModel, Boolean>): SettingsSwitchCardComponent =
        SettingsSwitchCardComponent(
            SettingsSwitchCardModel()
                .setIcon(icon)
                .setTitle(titleResourceId)
                .setDescription(descriptionResourceId)
                .setToggled(toggled)
                .setOnClickHandler { model -> onToggled.accept(model, model.isToggled) }
        )
            .withDefaultHorizontalMargins()
            .withBottomMarginRes(R.dimen.padding_2)
            .also { addBodyComponent(it) }

    @JvmOverloads
    fun addSpacedDivider(
        @DimenRes topMarginRes: Int = R.dimen.padding_24,
        @DimenRes bottomMarginRes: Int = R.dimen.padding_24
    ): DividerComponent =
        DividerComponent(
            DividerModel()
                .setHeight(R.dimen.width_1)
                .showLine(ifDarkLight(MNColor.grey_6, MNColor.borderColor))
        )
            .withTopMarginRes(topMarginRes)
            .withBottomMarginRes(bottomMarginRes)
            .also { addBodyComponent(it) }
    //endregion

    //region Kotlin Extensions
    fun addWarningBoxWithButton(
        boxText: String,
        buttonAction: ActionWithTitle
    ): ContainerComponent =
        ContainerComponent(ContainerModel().setWarningColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.padding_12)
            .withDefaultHorizontalMargins()
            .addChild(
                TextComponent(TextModel().apply {
                    // Warning card with one Body_17 line above a FILL_WARNING button that carries
                    // buttonAction.title.
                    text = boxText.toMNString()
                    styleResourceId = R.style.Body_17
                    color = ifDarkLight(MNColor.color_17, MNColor.textOnWarningColor)
                })
            )
            .addChild(
                LegacyButtonComponent.create(buttonAction.title, LegacyButtonStyle.FILL_WARNING)
                    .withTopMarginRes(R.dimen.margin_4)
                    .apply {
                        // action is nullable, and the safe call makes a click do nothing when it
                        // is null.
                        model.setOnClickHandler { buttonAction.action?.run() }
                    }
            )
            .also { addBodyComponent(it) }
    //endregion

    fun addHtmlText(htmlText: String,
                    styleResourceId: Int,
                    color: MNColor,
                    onClick: MNConsumer<TextModel>?,
                    onLinkClicked: MNBiConsumer<TextModel, LinkInfo>?): TextComponent {
        // Central builder for every text helper. It sets style, color and text, turns on HTML
        // parsing and wires both handlers. onClick may be null and is passed as is. The link
        // handler is installed on every call, but it forwards only when onLinkClicked is non-null,
        // so with null a link click has no effect from here.
        val model = TextModel()
        model.styleResourceId = styleResourceId
        model.color = color
        model.text = htmlText.toMNString()
        model.setHtmlText(true)
        model.setOnClickHandler(onClick)
        model.setOnLinkClicked { linkInfo -> onLinkClicked?.accept(model, linkInfo) }
        return TextComponent(model)
            .apply { withDefaultHorizontalMargins() }
            .also { addBodyComponent(it) }
    }

    /**
     * Clicking the title scrolls the page to the top; reset() connects this to the title's center
     * item.
     */
    fun onTitleTextClicked() = scrollToTop()

    /**
     * Delegates to FragmentNavigator.showDialog; nothing here touches this fragment's own state.
     */
    fun presentDialog(dialog: androidx.fragment.app.DialogFragment) = com.syrino.android.app.navigation.FragmentNavigator.showDialog(dialog)

    fun setTitle(@StringRes stringId: Int) = setTitle(resolveString(stringId))

    /**
     * Writes to the lazily built titleComponent; the first access creates it from
     * TitleModel.createFor(this). markDirty is called on the model after the title is changed.
     */
    fun setTitle(title: String) {
        titleComponent.model.setTitle(title).markDirty()
    }

    /**
     * For external bundles, the current Network's lightAvatarUrl is used as a leading avatar in
     * front of the bundle's avatars; other bundles get none. withDetails is true, so a
     * subscription on the isApplePayment path gets the interval wording.
     */
    fun setPriceSummary(bundle: PurchasedBundleData) {
        populateSummary(
            if (bundle.isExternalBundle) Network.current().lightAvatarUrl else null,
            bundle.avatarUrls,
            bundle.pendingPlanIfAvailable,
            bundle.getPriceSummaryText().get(this@BaseSettingsFragment),
            bundle.isNonpaid,
            bundle.isSubscription(),
            bundle.isApplePayment(),
            withDetails = true
        )
    }

    /**
     * A bare subscription has no avatars, is never treated as non-paid and always counts as a
     * subscription. withDetails is false, so the isApplePayment path uses the shorter subscription
     * wording.
     */
    fun setPriceSummary(subscription: SubscriptionData) {
        populateSummary(
            null,
            arrayListOf(),
            subscription.pendingPlanIfAvailable,
            subscription.getPriceSummaryText(false).get(this@BaseSettingsFragment),
            false,
            true,
            subscription.isApplePayment,
            false
        )
    }

    /**
     * Rebuilds the summary box as avatars, then either a payment-method line or a price row, then
     * summaryText. Example: isNonpaid=true stops after the avatars and shows the box.
     * isApplePayment=true, isSubscription=true and withDetails=false adds
     * in_app_purchase_description_subscription in place of the price row. isApplePayment=false
     * adds the plan's price and then the summary text.
     */
    fun populateSummary(
        avatarUrl: String?,
        avatarUrls: List<String>,
        plan: PlanData,
        summaryText: String,
        isNonpaid: Boolean,
        isSubscription: Boolean,
        isApplePayment: Boolean,
        withDetails: Boolean,
    ) {
        summaryContainer.run {
            // clearChildren comes first because the container instance is reused. Without it, each
            // call would append another set of children after the previous ones.
            clearChildren()
            // The stack shows at most MAX_PRICE_AVATARS (5) avatars. The bottom margin uses a
            // different dimension for non-paid summaries, where nothing follows the avatars.
            val avatarComponent = StackedAvatarComponent(
                StackedAvatarModel
                    .createAllWithWhiteBorders(avatarUrls)
                    .setLayout(StackedAvatarView.Layout.HORIZONTAL)
                    .setSpacing(StackedAvatarView.Spacing.MEDIUM)
                    .setSize(StackedAvatarView.Size.MEDIUM)
                    .setMaxItemCount(MAX_PRICE_AVATARS)
            ).withBottomMarginRes(
                if (isNonpaid)
                    2131166140
                else
                    2131166217
            )
            // avatarUrl!! is reached only after isNotNull has returned true for it.
            if (avatarUrl.isNotNull) {
                (avatarComponent.model as StackedAvatarModel).setLeadingAvatar(avatarUrl!!)
            }
            addChild(avatarComponent)

            // Non-paid summaries show only the avatars and call show() on the model. return@run
            // leaves just the run block, so the payment line, price and summary text are never
            // added.
            if (isNonpaid) {
                model.show()
                return@run
            }

            // Chooses the string id first, then resolves it with resolveString. A subscription
            // with details gives the interval text, a subscription without details gives the plain
            // subscription text, and a one-time purchase gives the one-time text.
            if (isApplePayment) {
                val applePayString =
                    if (isSubscription) {
                        if (withDetails) {
                            R.string.in_app_purchase_description_subscription_interval
                        } else {
                            R.string.in_app_purchase_description_subscription
                        }
                    } else {
                        R.string.in_app_purchase_description_one_time
                    }.let(::resolveString)

                addChild(
                    TextComponent(
                        TextModel().apply {
                            this.text = applePayString.toMNString()
                            styleResourceId = R.style.Body_17
                            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                        }
                    )
                )
            } else {
                // Other payment methods show a price row built from the plan by
                // PriceModel.createFromPlan.
                addChild(
                    PriceComponent(PriceModel.createFromPlan(plan))
                        .setStyle(PriceComponent.Style.DEFAULT)
                        .withBottomMarginRes(2131166217)
                )
            }

            // Every paid case ends with summaryText as the last child.
            addChild(
                TextComponent(
                    TextModel().apply {
                        this.text = summaryText.toMNString()
                        styleResourceId = R.style.Body_17
                        color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                    }
                )
            )
        }
    }

    /**
     * The order matters. The title is attached first so its center item exists to be wired. The
     * body is then cleared, and the shared summaryContainer is put back as its first component,
     * hidden with gone() until a summary is populated.
     */
    fun reset() {
        titleComponent.attachToFragment(this)
        // as? yields null when no item has the ID:Title id or when it is not a TextGutterModel,
        // and the ?. then skips the click wiring.
        val firstTitleButtonModel = titleComponent.model.getCenterItem("ID:Title") as? TextGutterModel
        firstTitleButtonModel?.setOnClickHandler { onTitleTextClicked() }

        // Sets a theme-dependent page background from color resources, chosen each time reset
        // runs.
        setBackgroundColorRes(ifDarkLight(R.color.offgray, R.color.grayBG))

        clearBodyComponents()
        addBodyComponent(summaryContainer)

        summaryContainer.model.gone()
    }

    /**
     * Each setup pass starts from reset(), so subclasses overriding this need to call super before
     * adding their rows, or the title and summary will be missing.
     */
    override fun onSetupComponents() {
        reset()
    }

    override fun isPopupNavigation(): Boolean = true

    fun setTitleRightButton(@StringRes stringId: Int,
                            onClick: MNConsumer<ButtonGutterModel> = MNConsumer {}) {
        setTitleRightButton(resolveString(stringId), onClick)
    }

    /**
     * The right button's text and handler are set on the same lazily built title model as
     * setTitle.
     */
    fun setTitleRightButton(text: String,
                            onClick: MNConsumer<ButtonGutterModel> = MNConsumer {}) {
        titleComponent.model.setPrimaryRightButton(text, onClick).markDirty()
    }

    /**
     * Creates one RADIO checkbox per item and passes item.id == toggledId to toggleChecked. Each
     * item's id is stored as its dataTag, and the group's toggle handler casts it back to String
     * for onToggle. The group itself is never added to the body; its checkboxes become children of
     * a secondary card below a title, and that card is returned.
     */
    fun addRadioBox(
        @StringRes titleResourceId: Int,
        toggledId: String,
        items: List<RadioGroupItem>,
        onToggle: MNBiConsumer<CheckBoxComponent, String>
    ): ContainerComponent {
        return CheckboxGroup(
            items.map { item ->
                CheckBoxComponent(
                    CheckBoxModel()
                        .setText(item.title.get(this))
                        .setDescription(item.description.get(this))
                        .setDataTag(item.id)
                        .toggleChecked(item.id == toggledId)
                        .setStyle(CheckBoxModel.Style.RADIO)
                        .setColorStyle(CheckBoxModel.ColorStyle.SUCCESS)
                        .setTextColorStyle(
                            ifDarkLight(
                                CheckBoxModel.TextColorStyle.GREY_1,
                                CheckBoxModel.TextColorStyle.PRIMARY_TEXT
                            )
                        )
                        .setTextStyleDisabled(false)
                )
                    .apply { withBottomMarginRes(R.dimen.margin_7) }
            }
        )
        .setToggleHandler { checkBox -> onToggle.accept(checkBox, checkBox.model.dataTag as String) }
        .run {
            ContainerComponent(ContainerModel().setSecondaryColor())
                .setStyle(ContainerComponent.Style.CARD)
                .withPaddingRes(R.dimen.padding_12)
                .withDefaultHorizontalMargins()
                .addChild(
                    TextComponent(
                        TextModel().apply {
                            // fromStringRes hands the id to MNString instead of resolving it here
                            // with resolveString.
                            text = MNString.fromStringRes(titleResourceId)
                            styleResourceId = R.style.Body_Semibold_15
                            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                        }
                    )
                    .withBottomMarginRes(R.dimen.padding_5)
                )
                .apply {
                    // Each checkbox is added as a direct child of the card, below the title and in
                    // the same order as items.
                    for (checkBox in allCheckboxes) {
                        addChild(checkBox)
                    }
                }
        }
        .also { addBodyComponent(it) }
    }

    /**
     * The feature flag only changes which action string the button shows; the box text stays the
     * same in both cases.
     */
    fun addImportedBundlesWarningBox() {
        val isUserInGracePeriodForEmailVerification = Network.current().isFeatureFlagEnabled(
            TransitionalFeatureFlag.PAYMENT_MIGRATIONS_EMAIL_VERIFICATION
        )

        addWarningBoxWithButton(
            resolveString(R.string.settings_warning_imported_title),
            ActionWithTitle(
                if (isUserInGracePeriodForEmailVerification) {
                    R.string.settings_warning_imported_action_verify_email
                } else {
                    R.string.settings_warning_imported_action
                },
                MNAction { }
            )
        )
            .withTopMargin(resolveDimen(R.dimen.margin_5))
    }

    /**
     * Shows a warning box when the subscription (or the user, for an empty subscription) is past due.
     * Returns null when no warning is needed.
     */
    fun addPastDueSubscriptionWarningBoxIfNecessary(
        fragment: MBFragment,
        bundle: PurchasedBundleData = PurchasedBundleData()
    ): ContainerComponent? {
        val subscription = bundle.subscription
        // && binds tighter than ||, so this reads: (the current user has a past-due subscription
        // and this bundle's subscription is empty), or this subscription is past due.
        if (User.current().hasPastDueSubscription() && subscription.isEmpty() || subscription.isPastDue) {
            // Picks the text source: the user's billing text when the subscription is null or
            // empty, otherwise the subscription's own text, built with the bundle name and the
            // view context.
            val pastDueBillingInfoText = if (subscription.isNullOrEmpty()) {
                User.current().getPastDueBillingInfoText(fragment)
            } else {
                subscription.getPastDueBillingInfoText(bundle.name, viewContext)
            }
            val text = pastDueBillingInfoText.get(this)
            // When payment authorization is needed, the box depends on the calling fragment.
            // Purchases pages get text only, plan pages a box with a button, and any other
            // fragment the text plus a second line. Without authorization, the text is followed by
            // a different second line.
            return if (User.current().needsPaymentAuthorization()) {
                when (fragment) {
                    is SettingsPurchasesFragment -> addWarningBox(true, text)
                    is SettingsPlanFragment -> addWarningBoxWithButton(text, ActionWithTitle(2131886260, MNAction { }))
                    else -> {
                        val action = MNAction { }
                        addWarningBox(true, ActionWithTitle(text, action), ActionWithTitle(2131886852, action))
                    }
                }
            } else {
                val action = MNAction { }
                addWarningBox(true, ActionWithTitle(text, action), ActionWithTitle(2131888470, action))
            }
        }
        // Null tells the caller that nothing was added to the body.
        return null
    }

    /**
     * Core warning builder. Each action becomes one text line, in argument order, and tapping a
     * line runs its action when one is set. The card is appended inside apply, so it is added even
     * with no actions.
     */
    fun addWarningBox(largeFont: Boolean, vararg actions: ActionWithTitle): ContainerComponent {
        return ContainerComponent(ContainerModel().setWarningColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.padding_12)
            .withDefaultHorizontalMargins()
            .apply {
                actions.forEach { action ->
                    addChild(
                        TextComponent(
                            TextModel().apply {
                                setText(action.title)
                                color = ifDarkLight(MNColor.color_3, MNColor.textSecondaryColor)

                                styleResourceId = R.style.Body_Semibold_15
                                // As in the other boxes, the style that takes effect is Body_17
                                // for largeFont and Body_Semibold otherwise.
                                styleResourceId =
                                    if (largeFont)
                                        R.style.Body_17
                                    else
                                        R.style.Body_Semibold
                                setOnClickHandler { action.action?.run() }
                            }
                        )
                    )
                }
                addBodyComponent(this)
            }
    }

    companion object {
        /**
         * A dimension resource id that the legacy button helpers use as their top margin.
         */
        const val BUTTON_PADDING = R.dimen.padding_2

        /**
         * Upper bound passed to setMaxItemCount for the summary avatar stack.
         */
        const val MAX_PRICE_AVATARS = 5
    }
}
